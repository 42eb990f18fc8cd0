/*
 * SerializedWriter implements it; the boolean tells whether the value ended up in place.
 */
package com.norlelor.video.lib.framework.core.cache.io;

/**
 * Stores a value under a key.
 */
public interface ObjectWriter<T> {
    boolean write(String key, T value);
}
