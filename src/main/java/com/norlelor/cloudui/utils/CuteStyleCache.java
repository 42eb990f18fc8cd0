/*
 * A static, thread-safe map from style name to that style's template blocks, shared by every view
 * that uses the style. Arrays are stored and returned as they are, not copied, so changing a
 * returned array changes the cached style.
 */
package com.norlelor.cloudui.utils;

import com.norlelor.cloudui.block.Cute;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The blocks of each item style, by style name, as the style loader made them.
 */
public class CuteStyleCache {
    private static final Map<String, Cute[]> sCache = new ConcurrentHashMap<String, Cute[]>();

    public static void put(String name, Cute[] cutes) {
        // ConcurrentHashMap rejects null keys and values, so a null name or null array is silently
        // ignored.
        if (name != null && cutes != null) {
            sCache.put(name, cutes);
        }
    }

    public static Cute[] get(String name) {
        // A null name gives null, as does an unknown one.
        return name == null ? null : sCache.get(name);
    }

    public static boolean contains(String name) {
        return name != null && sCache.containsKey(name);
    }

    public static void clear() {
        sCache.clear();
    }
}
