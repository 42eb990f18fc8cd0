/*
 * Keeps one two-tier cache per process, keyed by the process name from ProcessInfo, so each
 * process of the app gets its own store. init builds it with default configs, and getInstance,
 * getMemoryCache and getDiskCache read it back. They throw if init has not run in the calling
 * process.
 */
package com.norlelor.video.lib.framework.core.cache;

import android.content.Context;

import com.norlelor.video.lib.framework.core.cache.config.DiskConfig;
import com.norlelor.video.lib.framework.core.cache.config.MemoryConfig;
import com.norlelor.video.lib.framework.core.cache.impl.api.CacheStore;
import com.norlelor.video.lib.framework.core.cache.util.ProcessInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheHelper {
    // One cache instance per process
    private static final Map<String, CacheStore> instances = new ConcurrentHashMap();

    public static void init(Context context) {
        // A second init call in the same process finds the existing entry and does nothing.
        if (instances.get(ProcessInfo.getProcessName()) == null) {
            MemoryConfig memoryConfig = new MemoryConfig();
            DiskConfig diskConfig = new DiskConfig();
            openCaches(context, memoryConfig, diskConfig);
        }
    }

    private static void openCaches(Context context, MemoryConfig memoryConfig, DiskConfig diskConfig) {
        // At least one tier must be enabled; with both off the method throws instead of
        // registering a cache.
        if (memoryConfig.open || diskConfig.open) {
            if (memoryConfig.maxSize <= 0) {
                // android.util.LruCache counts entries by default, so Integer.MAX_VALUE leaves the
                // memory tier effectively unbounded in entry count.
                memoryConfig.maxSize = Integer.MAX_VALUE;
            }
            if (diskConfig.maxSize <= 0) {
                // 52428800 is 50 × 1024 × 1024, the disk limit used when none is set.
                diskConfig.maxSize = 52428800;
            }
            DualCache cache = new DualCache(context, memoryConfig, diskConfig);
            instances.put(ProcessInfo.getProcessName(), cache);
            return;
        }
        throw new RuntimeException("invalid state memory open: " + memoryConfig.open + " disk open: " + diskConfig.open);
    }

    public static CacheStore getInstance() {
        CacheStore cache = instances.get(ProcessInfo.getProcessName());
        if (cache != null) {
            return cache;
        }
        throw new RuntimeException("CacheHelper.init() not called");
    }

    public static CacheStore getMemoryCache() {
        return getInstance().getMemoryCache();
    }

    public static CacheStore getDiskCache() {
        return getInstance().getDiskCache();
    }
}
