/*
 * Fixed classes for reading collections back: lists come back as ArrayList and record lists as
 * LinkedList.
 */
package com.norlelor.video.lib.framework.core.cache.type;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The classes cached collections are read back as.
 */
public class CacheTypes {
    public static Class<?> getListClass() {
        return ArrayList.class;
    }

    public static Class<?> recordListClass() {
        return LinkedList.class;
    }
}
