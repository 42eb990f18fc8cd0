/*
 * Implements the alias methods by delegating to the abstract contains, get and put, so a subclass
 * writes each operation once and the two names stay consistent.
 */
package com.norlelor.video.lib.framework.core.cache.impl.base;

import com.norlelor.video.lib.framework.core.cache.impl.api.CacheStore;

/**
 * The parts every store shares: the alias calls, and no memory or disk layer of its own unless the
 * store says so.
 */
public abstract class BaseCache implements CacheStore {
    @Override
    public boolean exists(String key) {
        return contains(key);
    }

    @Override
    public <T> T readObject(String key, Class<T> clazz) {
        return get(key, clazz);
    }

    @Override
    public <T> void writeObject(String key, T value) {
        put(key, value);
    }

    @Override
    public CacheStore getMemoryCache() {
        // Null means the store has no separate layer. A two-layer store overrides both getters.
        return null;
    }

    @Override
    public CacheStore getDiskCache() {
        return null;
    }
}
