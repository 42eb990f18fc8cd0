/*
 * Size and emptiness checks for collections, maps and arrays that treat null as empty, so callers
 * skip their own null tests.
 */
package com.norlelor.video.lib.framework.core.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe list helpers.
 */
public class ListUtils {
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static int getCount(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static int getCount(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static <T> int getCount(T[] array) {
        return array == null ? 0 : array.length;
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /** True when index is a valid position of list. */
    public static boolean isLegal(List<?> list, int index) {
        // Null is checked before size, so a null list, a negative index or one past the end gives
        // false; e.g. index 3 of a 3-item list is false.
        return list != null && index >= 0 && index < list.size();
    }
}
