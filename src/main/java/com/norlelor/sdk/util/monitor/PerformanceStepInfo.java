/*
 * Times named loading steps for one event and entrance, storing each finished step's duration in
 * milliseconds in a map. Only one step may be open at a time. beginPassingStep opens a step when
 * none is pending, and endPassingStep closes it only when given the same name. Mismatched calls
 * are just logged.
 */
package com.norlelor.sdk.util.monitor;

import android.os.SystemClock;

import com.norlelor.sdk.util.DebugLog2;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PerformanceStepInfo {
    private Map<String, Long> steps = new HashMap<>();
    /**
     * Taken from the uptime clock, which excludes deep sleep, so durations are not affected by
     * wall-clock changes.
     */
    private long stepStartTime;
    private String eventId;
    private String playEntrance;
    private String passingStep;

    public PerformanceStepInfo(String eventId, String playEntrance) {
        this.eventId = eventId;
        this.playEntrance = playEntrance;
    }

    public String getPlayEntrance() {
        return this.playEntrance;
    }

    public void beginPassingStep(String stepName) {
        if (StringUtils.isEmpty(this.passingStep)) {
            this.passingStep = stepName;
            this.stepStartTime = SystemClock.uptimeMillis();
        } else {
            DebugLog2.warn("Player/Perf/PerformanceStepInfo", "<PlayLoding warning> invalid beginPassingStep, stepName=" + stepName + ", mPassingStep=" + this.passingStep);
        }

    }

    public void endPassingStep(String stepName) {
        if (!StringParser.equalsNullSafe(stepName, this.passingStep)) {
            DebugLog2.warn("Player/Perf/PerformanceStepInfo", "<PlayLoding warning> invalid endPassingStep, stepName=" + stepName + ", mPassingStep=" + this.passingStep);
        } else {
            // Clearing the pending name lets the next beginPassingStep start a new step.
            this.passingStep = "";
            long duration = SystemClock.uptimeMillis() - this.stepStartTime;
            // Ending a step whose name is already recorded overwrites its earlier duration. For
            // example, beginning at 1000 ms of uptime and ending at 1250 ms stores 250.
            this.steps.put(stepName, duration);
        }

    }

    public Map<String, Long> getSteps() {
        return this.steps;
    }

    public String getEventId() {
        return this.eventId;
    }

    @Override
    public String toString() {
        return "PerformanceStepInfo[" + this.hashCode() + "mEventId=" + this.eventId + ",mPlayEntrance=" + this.playEntrance + ",map=" + this.steps;
    }
}
