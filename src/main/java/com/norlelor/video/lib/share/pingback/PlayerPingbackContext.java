/*
 * Keeps string-keyed pingback values for one player. Values put here win; on a miss, the
 * registered lookups are asked in registration order until one answers, else the result is null.
 * Both collections are concurrent, so puts, registrations and reads may come from different
 * threads.
 */
package com.norlelor.video.lib.share.pingback;

import com.norlelor.cache.CacheStore;
import com.norlelor.cache.CacheValue;
import com.norlelor.cache.ValueLookup;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pingback values a page keeps for the player it starts: the values put, else the first that
 * a registered lookup finds.
 */
public class PlayerPingbackContext implements CacheStore {
    private final Map<String, CacheValue> mValues = new ConcurrentHashMap<String, CacheValue>();
    private final List<ValueLookup> mLookups = new CopyOnWriteArrayList<ValueLookup>();

    @Override
    public CacheValue get(String key) {
        // A null key skips the map, which could not hold it, and goes straight to the lookups,
        // which then receive null.
        CacheValue value = key == null ? null : mValues.get(key);
        if (value == null) {
            for (ValueLookup lookup : mLookups) {
                value = lookup.find(key);
                if (value != null) {
                    break;
                }
            }
        }
        return value;
    }

    @Override
    public void put(String key, CacheValue value) {
        if (key != null && value != null) {
            mValues.put(key, value);
        }
    }

    @Override
    public void register(ValueLookup valueLookup) {
        if (valueLookup != null) {
            mLookups.add(valueLookup);
        }
    }
}
