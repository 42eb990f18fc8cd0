/*
 * Thin wrapper that stores and reads style blocks by name through CuteStyleCache.
 */
package com.norlelor.cloudui.cache;

import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.utils.CuteStyleCache;

/**
 * The item style blocks under the names the style manager uses: they live in CuteStyleCache.
 */
public class StyleCache {
    public static Cute[] getCutes(String name) {
        return CuteStyleCache.get(name);
    }

    public static void putCutes(String name, Cute[] cutes) {
        CuteStyleCache.put(name, cutes);
    }
}
