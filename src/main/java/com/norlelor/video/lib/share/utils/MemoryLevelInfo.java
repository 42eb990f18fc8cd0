/*
 * Both checks read DeviceUtils on every call, with no caching; isLowConfigDevice reuses the memory
 * test and adds the core count.
 */
package com.norlelor.video.lib.share.utils;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;

/**
 * How much the device has: a low-memory device has 1 GB of memory or less, a low-config device
 * also one with two cores or fewer.
 */
public class MemoryLevelInfo {
    private static final int LOW_MEMORY_MB = 1024;

    public static boolean isLowMemoryDevice() {
        // The test is inclusive, so a total of exactly 1024 counts as low.
        return DeviceUtils.getTotalMemory() <= LOW_MEMORY_MB;
    }

    public static boolean isLowConfigDevice() {
        return isLowMemoryDevice() || DeviceUtils.getCpuCoreNums() <= 2;
    }
}
