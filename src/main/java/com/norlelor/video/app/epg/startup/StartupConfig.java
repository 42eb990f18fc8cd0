/*
 * Mutable static fields shared across the process. Each starts at 0 and is set by plain
 * assignment, with nothing here guarding access from several threads.
 */
package com.norlelor.video.app.epg.startup;

/**
 * Start-up timestamps and costs, in milliseconds: appStartTimestamp is the wall-clock time the
 * app's init began, the offsets are measured from it, the costs are elapsed times.
 */
public class StartupConfig {
    public static long appStartTimestamp = 0;
    public static long launchOffset = 0;
    public static long homeReadyOffset = 0;
    public static long startupMarkTime = 0;
    public static long copyCertFileTime = 0;
    public static long costTime = 0;
}
