/*
 * Layers a MemoryCache over a DiskCache: writes and removals go to both tiers, and reads try
 * memory first and fall back to disk. The constructor creates both tiers together. getMemoryCache
 * and getDiskCache expose them for callers that want one tier only.
 */
package com.norlelor.video.lib.framework.core.cache;

import android.content.Context;

import com.norlelor.video.lib.framework.core.cache.config.DiskConfig;
import com.norlelor.video.lib.framework.core.cache.config.MemoryConfig;
import com.norlelor.video.lib.framework.core.cache.impl.api.CacheStore;
import com.norlelor.video.lib.framework.core.cache.impl.base.BaseCache;

import java.util.Map;

class DualCache extends BaseCache {
    private final CacheStore diskCache;
    private final CacheStore memoryCache;

    DualCache(Context context, MemoryConfig memoryConfig, DiskConfig diskConfig) {
        this.memoryCache = MemoryCache.create(memoryConfig);
        this.diskCache = DiskCache.create(context, diskConfig);
    }

    @Override
    public <T> void put(String key, T t) {
        this.memoryCache.put(key, t);
        this.diskCache.put(key, t);
    }

    @Override
    public <T> void putAll(Map<String, T> m) {
        this.memoryCache.putAll(m);
        this.diskCache.putAll(m);
    }

    @Override
    public <T> T get(String key, Class<T> clazz) {
        // A disk hit is copied into memory with no expiry, so the next get for that key is served
        // from memory.
        Object result = this.memoryCache.get(key, clazz);
        if (result == null) {
            result = this.diskCache.get(key, clazz);
            if (result != null) {
                this.memoryCache.put(key, result);
            }
        }
        return (T) result;
    }

    @Override
    public boolean remove(String key) {
        // The key is removed from both tiers whatever the disk result, and the method always
        // reports true.
        this.diskCache.remove(key);
        this.memoryCache.remove(key);
        return true;
    }

    @Override
    public void clear() {
        this.diskCache.clear();
        this.memoryCache.clear();
    }

    @Override
    public boolean contains(String key) {
        // True if either tier holds the key, so a non-Serializable value written only to memory
        // still counts.
        return this.diskCache.contains(key) || this.memoryCache.contains(key);
    }

    @Override
    public CacheStore getMemoryCache() {
        return this.memoryCache;
    }

    @Override
    public CacheStore getDiskCache() {
        return this.diskCache;
    }
}
