/*
 * One shared map from channel id to CacheEntry. Nothing here removes an entry, so a channel's
 * cache lasts as long as the process.
 */
package com.norlelor.video.lib.share.data.albumprovider.logic.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The recommendation caches of the channels, for the process's life.
 */
public class CacheManager {
    private static final CacheManager sInstance = new CacheManager();
    private final ConcurrentHashMap<String, CacheEntry> mCaches = new ConcurrentHashMap<String, CacheEntry>();

    public static CacheManager instance() {
        return sInstance;
    }

    public boolean hasCache(String channelId) {
        return channelId != null && mCaches.containsKey(channelId);
    }

    /** The channel's cache; with create, a new empty one when it has none. */
    public CacheEntry getCache(String channelId, boolean create) {
        // A null id has no cache and is never stored, since ConcurrentHashMap rejects null keys.
        if (channelId == null) {
            return null;
        }
        CacheEntry entry = mCaches.get(channelId);
        if (entry == null && create) {
            entry = new CacheEntry();
            // putIfAbsent settles a race: if another thread stored an entry first, that entry is
            // returned and the new one dropped, so all callers share one entry per channel.
            CacheEntry old = mCaches.putIfAbsent(channelId, entry);
            if (old != null) {
                entry = old;
            }
        }
        return entry;
    }
}
