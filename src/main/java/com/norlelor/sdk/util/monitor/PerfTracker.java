/*
 * Measures startup timing in two ways. For traces, startTrace returns an uptime timestamp that the
 * caller must carry into endTrace. For step infos, a map keyed by event id holds one per event;
 * begin creates it on first use, and end closes a step and logs the info. Output reaches the debug
 * log only while the switch is on, but measuring continues when it is off.
 */
package com.norlelor.sdk.util.monitor;

import android.os.SystemClock;

import com.norlelor.sdk.util.DebugLog2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times the steps of starting playback: traces by name with their start times, and for each play
 * event a {@link PerformanceStepInfo} of named steps. Logs what it measures while switched on.
 */
public class PerfTracker {
    private static final String TAG = "Player/Perf/PerfTracker";
    private static final PerfTracker sInstance = new PerfTracker();

    /**
     * A concurrent map, so begin and end may come from different threads; entries stay until reset
     * or clear.
     */
    private final Map<String, PerformanceStepInfo> mSteps = new ConcurrentHashMap<String, PerformanceStepInfo>();
    private volatile boolean mEnabled = true;

    public static PerfTracker getInstance() {
        return sInstance;
    }

    public void markSwitch(boolean enabled) {
        mEnabled = enabled;
    }

    public long startTrace(String name) {
        // uptimeMillis stops during deep sleep, so a gap that spans sleep reads shorter.
        long now = SystemClock.uptimeMillis();
        log("startTrace " + name);
        return now;
    }

    public void endTrace(String name, long startTime) {
        // Example: startTrace returned 1000 and now is 1250, so the log says consumed 250ms.
        log("endTrace " + name + " consumed " + (SystemClock.uptimeMillis() - startTime) + "ms");
    }

    public long begin(String name) {
        return startTrace(name);
    }

    public void end(String name, long startTime) {
        endTrace(name, startTime);
    }

    public void mark(String name) {
        log("mark " + name + " at " + SystemClock.uptimeMillis());
    }

    /** Opens the step of the event's step info, made on first use. */
    public void begin(String eventId, String step) {
        begin(eventId, step, "");
    }

    public void begin(String eventId, String step, String playEntrance) {
        if (eventId == null) {
            return;
        }
        // The playEntrance only counts when the info is first made; later begins for the same
        // event keep the first one.
        PerformanceStepInfo info = mSteps.get(eventId);
        if (info == null) {
            info = new PerformanceStepInfo(eventId, playEntrance);
            mSteps.put(eventId, info);
        }
        info.beginPassingStep(step);
    }

    public void end(String eventId, String step) {
        // A null or unknown event id is ignored, and nothing is logged.
        PerformanceStepInfo info = eventId == null ? null : mSteps.get(eventId);
        if (info != null) {
            info.endPassingStep(step);
            log("end " + eventId + " " + info);
        }
    }

    public void endStep(String eventId, String step) {
        end(eventId, step);
    }

    public PerformanceStepInfo getStepInfo(String eventId) {
        return eventId == null ? null : mSteps.get(eventId);
    }

    /**
     * Same as clear: drops every step info.
     */
    public void reset() {
        mSteps.clear();
    }

    public void clear() {
        mSteps.clear();
    }

    private void log(String msg) {
        // Only the output is gated; step infos are still kept while the switch is off.
        if (mEnabled) {
            DebugLog2.debug(TAG, msg);
        }
    }
}
