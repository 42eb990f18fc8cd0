/*
 * Always answers ArrayList, the same class that CacheTypes.getListClass gives.
 */
package com.norlelor.video.lib.framework.core.cache.util;

import java.util.ArrayList;

/**
 * The class a cached list is read back as.
 */
public class ListTypes {
    public static Class<?> getListClass() {
        return ArrayList.class;
    }
}
