/*
 * Process-wide static map from type number to PlaylistTree; register replaces an existing entry,
 * get returns null when absent.
 */
package com.norlelor.video.player.lib.data.provider;

import java.util.HashMap;

public class PlaylistTreeRegistry {
    private static HashMap<Integer, PlaylistTree> registry = new HashMap<>(2);

    public static void register(int type, PlaylistTree tree) {
        registry.put(Integer.valueOf(type), tree);
    }

    public static PlaylistTree get(int type) {
        return registry.get(Integer.valueOf(type));
    }

    public static void clear() {
        registry.clear();
    }
}
