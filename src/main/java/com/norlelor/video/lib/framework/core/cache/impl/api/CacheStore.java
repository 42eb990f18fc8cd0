/*
 * Implementations answer the same calls whether they hold one layer or a memory and disk pair. The
 * three alias methods must behave exactly like contains, get and put.
 */
package com.norlelor.video.lib.framework.core.cache.impl.api;

import java.util.Map;

/**
 * A key-value cache; a dual store also hands out its memory and disk layers.
 */
public interface CacheStore {
    <T> void put(String key, T value);

    <T> void putAll(Map<String, T> values);

    <T> T get(String key, Class<T> clazz);

    boolean remove(String key);

    void clear();

    boolean contains(String key);

    /** The same as contains. */
    boolean exists(String key);

    /** The same as get. */
    <T> T readObject(String key, Class<T> clazz);

    /** The same as put. */
    <T> void writeObject(String key, T value);

    /**
     * BaseCache returns null here and from getDiskCache, so a caller must check before using a
     * layer.
     */
    CacheStore getMemoryCache();

    CacheStore getDiskCache();
}
