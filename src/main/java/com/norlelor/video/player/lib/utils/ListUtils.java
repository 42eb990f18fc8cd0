/*
 * Null-tolerant list helpers: a null list counts as empty and has size 0, so callers need no null
 * check.
 */
package com.norlelor.video.player.lib.utils;

import java.util.List;

public class ListUtils {
    /**
     * Null is treated as empty.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static int size(List<?> list) {
        if (list == null) {
            return 0;
        }
        return list.size();
    }
}
