/*
 * Collects startup timings in static fields through the setters and writes them out as one debug
 * log line in logCosts. Fields that have not been set yet are logged as 0.
 */
package com.norlelor.video.app.epg.performance;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class PerformanceTimer {
    private static long deviceCheckCost;
    private static long homeBuildEnd;
    private static long initCost;
    private static long startTime;
    private static long tabRequestCost;

    public static void setInitCost(long cost) {
        initCost = cost;
    }

    public static void setHomeBuildEnd(long cost) {
        homeBuildEnd = cost;
    }

    public static void setDeviceCheckCost(long cost) {
        deviceCheckCost = cost;
    }

    public static void setTabRequestCost(long cost) {
        tabRequestCost = cost;
    }

    public static void logCosts() {
        // Total is initCost plus homeBuildEnd minus startTime, and home build is homeBuildEnd
        // minus startTime. With init 300, end 1500 and start 1000, that gives 800 ms and 500 ms.
        LogUtils.d("StartPerformance", "[start performance] total cost :" + (((initCost + homeBuildEnd) - startTime) + " ms") + ", init: " + initCost + " ms, " + ",home build : " + (homeBuildEnd - startTime) + " ms" + ", device check : " + deviceCheckCost + " ms" + ", Tab Request : " + tabRequestCost + " ms");
    }
}
