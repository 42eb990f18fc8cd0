/*
 * Logs the start and stop timestamps of one named step under a tag through the debug logger, and
 * adds the elapsed milliseconds on stop.
 */
package com.norlelor.sdk.util.monitor;

import com.norlelor.sdk.util.DebugLog2;

public class WatchDog {
    private String stepName;
    private long startTime;
    private long stopTime;
    private String tag;

    public WatchDog(String tag) {
        this.tag = tag;
    }

    public void start(String stepName) {
        this.stepName = stepName;
        this.startTime = System.currentTimeMillis();
        DebugLog2.debug("Player/Lib/Utils/WatchDog", "[" + this.tag + "]start() " + this.stepName + ":" + this.startTime);
    }

    public void stop() {
        this.stopTime = System.currentTimeMillis();
        // The delta is measured on the wall clock, unlike the uptime clock used for step timing
        // elsewhere.
        long delta = this.stopTime - this.startTime;
        DebugLog2.debug("Player/Lib/Utils/WatchDog", "[" + this.tag + "]stop()   " + this.stepName + ":" + this.stopTime + ", consumed:" + delta);
        // Clearing the name marks no step as running, so a second stop without a new start logs
        // null as the name.
        this.stepName = null;
    }
}
