/*
 * SerializedReader implements it; callers get null rather than an exception.
 */
package com.norlelor.video.lib.framework.core.cache.io;

/**
 * Reads back the value stored under a key, or null.
 */
public interface ObjectReader<T> {
    T read(String key);
}
