package com.norlelor.video.lib.share.bus.util;

import java.util.Collection;
import java.util.Map;

/**
 * Checks of the event bus.
 */
public class ExtendDataBusUtils {
    public static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException("subscriber must not be null");
        }
        return object;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
