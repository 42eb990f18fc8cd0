package com.norlelor.video.app.player.perftracker;

/**
 * Default implementation of perf-tracker configuration, marked as abstract.
 * Use an instance of a concrete subclass instead.
 */
public abstract class DefaultTrackerConfig implements ITrackerConfig {

    public DefaultTrackerConfig() {
    }

    @Override
    public TrackType getTrackType() {
        // Records go to both the floating window and the log unless a subclass overrides this.
        return TrackType.BOTH;
    }

    @Override
    public LogType getLogType() {
        // BOTH logs through logcat, the same as LOGCAT, and only when debug logging is on.
        return LogType.BOTH;
    }
}
