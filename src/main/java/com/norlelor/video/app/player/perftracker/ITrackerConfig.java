package com.norlelor.video.app.player.perftracker;

/**
 * Configuration for perf-tracer.
 */
public interface ITrackerConfig {
    /**
     * Tells the tracker where recorded data goes: the floating window, the log, or both.
     */
    TrackType getTrackType();

    /**
     * Only read when the track type includes logging; LOGBUFFER currently produces no output.
     */
    LogType getLogType();

    enum TrackType {
        FLOATWINDOW_ONLY, LOG_ONLY, BOTH;
    }

    enum LogType {
        LOGCAT, LOGBUFFER, BOTH;
    }

    /**
     * Types of the app modules.
     */
    enum ModuleType {
        PLAYER, EPG, NONE;
    }
}
