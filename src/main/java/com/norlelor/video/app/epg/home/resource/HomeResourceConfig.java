/*
 * Holds one static switch that reads HomeCpuChecker.lowEnd on every call, so a later change to
 * that flag takes effect.
 */
package com.norlelor.video.app.epg.home.resource;

import com.norlelor.video.app.epg.home.performance.HomeCpuChecker;

/**
 * Display switches of the home's resources.
 */
public class HomeResourceConfig {

    /** Focused cards grow unless the device was found too weak for the animation. */
    public static boolean isScaleEnabled() {
        return !HomeCpuChecker.lowEnd;
    }
}
