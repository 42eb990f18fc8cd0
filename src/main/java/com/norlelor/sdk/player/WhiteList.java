/*
 * A process-wide string key/value store of per-device settings. Typed getters read it and fall
 * back to the caller's default when a key is missing or its value does not parse as the asked
 * type.
 */
package com.norlelor.sdk.player;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device white list of the player sdk: per-device settings (surface format, local playback...)
 * the sdk's configuration gives; a key it does not hold reads as the default.
 */
public class WhiteList implements IPlayerWhiteList {
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static WhiteList sInstance;
    /**
     * A ConcurrentHashMap, so put and the getters may run on different threads; it rejects null
     * keys and values.
     */
    private final Map<String, String> mValues = new ConcurrentHashMap<>();

    public static synchronized WhiteList getInstance() {
        if (sInstance == null) {
            sInstance = new WhiteList();
        }
        return sInstance;
    }

    public void put(String key, String value) {
        mValues.put(key, value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String v = mValues.get(key);
        // Example: "1" and "true" in any case read as true, while "0" or "yes" read as false
        // rather than as the default.
        return v == null ? defaultValue : ("1".equals(v) || Boolean.parseBoolean(v));
    }

    public int getInt(String key) {
        return getInt32(key, 0);
    }

    public int getInt32(String key) {
        return getInt32(key, 0);
    }

    public int getInt32(String key, int defaultValue) {
        String v = mValues.get(key);
        try {
            // A value such as "12a", or one beyond int range, throws here and yields the default.
            return v == null ? defaultValue : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        String v = mValues.get(key);
        return v == null ? defaultValue : v;
    }
}
