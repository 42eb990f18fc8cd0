/*
 * Holds values in an android.util.LruCache. Each value is wrapped with a CacheExpiry that records
 * the put time from SystemClock.elapsedRealtime and a duration. Expiry is enforced in two ways:
 * get drops an entry whose expiry has passed, and a put with a positive duration schedules an
 * ExpiryTask on TaskExecutor for that key. A duration of -1 marks an entry that never expires.
 */
package com.norlelor.video.lib.framework.core.cache;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import com.norlelor.video.lib.framework.core.cache.config.MemoryConfig;
import com.norlelor.video.lib.framework.core.cache.impl.api.CacheStore;
import com.norlelor.video.lib.framework.core.cache.impl.base.BaseCache;
import com.norlelor.video.lib.framework.core.cache.impl.expiry.CacheExpiry;
import com.norlelor.video.lib.framework.core.cache.impl.expiry.ExpiryTask;
import com.norlelor.video.lib.framework.core.cache.util.Logger;
import com.norlelor.video.lib.framework.core.cache.util.TaskExecutor;

import java.util.Map;

class MemoryCache extends BaseCache {
    private volatile LruCache<String, Entry> cache;

    /**
     * Pairs a stored value with its expiry; a null expiry is treated by get as never expired.
     */
    private static class Entry {
        CacheExpiry expiry;
        Object value;

        Entry(Object value, CacheExpiry expiry) {
            this.value = value;
            this.expiry = expiry;
        }
    }

    static CacheStore create(MemoryConfig config) {
        return new MemoryCache(config.maxSize);
    }

    private MemoryCache(int maxSize) {
        this.cache = new LruCache(maxSize);
    }

    @Override
    public <T> void put(String key, T t) {
        putWithExpiry(key, t, -1);
    }

    public <T> void putWithExpiry(String key, T t, long duration) {
        if (!TextUtils.isEmpty(key) && t != null) {
            // -1 means the entry never expires
            if (duration < -1 || duration == 0) {
                duration = -1;
            }
            this.cache.put(key, new Entry(t, new CacheExpiry(SystemClock.elapsedRealtime(), duration)));
            Logger.debug("MemoryCache", "put into memory with key: " + key + " finished");
            // Only positive durations schedule removal, so never-expiring entries leave no pending
            // task.
            if (duration > 0) {
                TaskExecutor.executeDelayed(new ExpiryTask(this, key), duration);
            }
        }
    }

    @Override
    public <T> T get(String key, Class<T> clazz) {
        Object obj = null;
        if (!TextUtils.isEmpty(key) && clazz != null) {
            Logger.debug("MemoryCache", "get from memory with key: " + key);
            Entry entry = this.cache.get(key);
            if (entry == null) {
                Logger.debug("MemoryCache", "you don't save an object in memory cache with key: " + key);
            } else {
                boolean ok;
                // ok is true when the entry has expired; such an entry is removed and null is
                // returned.
                if (entry.expiry == null || !entry.expiry.isExpired()) {
                    ok = false;
                } else {
                    ok = true;
                }
                if (ok) {
                    Logger.debug("MemoryCache", "the object you saved with key: " + key + " was expired");
                    this.cache.remove(key);
                } else {
                    try {
                        // A stored value of the wrong type makes clazz.cast throw; it is logged
                        // and the result stays null.
                        obj = clazz.cast(entry.value);
                        Logger.debug("MemoryCache", "get from memory with key: " + key + " result is ok?" + (obj != null));
                    } catch (Exception ex) {
                        Logger.error("MemoryCache", "get from memory exception happens: " + ex.getMessage());
                    }
                }
            }
        }
        return (T) obj;
    }

    @Override
    public boolean remove(String key) {
        // Reports true even when the key was absent.
        this.cache.remove(key);
        Logger.debug("MemoryCache", "remove from memory with key: " + key + " success");
        return true;
    }

    @Override
    public void clear() {
        this.cache.evictAll();
    }

    @Override
    public boolean contains(String key) {
        // Only presence is checked, not isExpired, and the lookup counts as a use for LRU
        // ordering.
        if (this.cache.get(key) != null) {
            return true;
        }
        return false;
    }

    @Override
    public CacheStore getMemoryCache() {
        return this;
    }

    public <T> void putAllSync(Map<String, T> values) {
        if (values != null && values.size() > 0) {
            // Locks the caller's map while iterating, so other code that synchronizes on the same
            // map cannot change it mid-loop.
            synchronized (values) {
                for (Map.Entry<String, T> entry : values.entrySet()) {
                    put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public <T> void putAll(Map<String, T> values) {
        // Unlike the disk tier, the refill runs on the calling thread and is complete when this
        // returns; every entry is stored with no expiry.
        clear();
        putAllSync(values);
    }
}
