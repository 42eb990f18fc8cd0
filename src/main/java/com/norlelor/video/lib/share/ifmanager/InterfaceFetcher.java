/*
 * Thread-safe key-to-interface registry. register and put both store through the same guarded put,
 * and get reads an entry back.
 */
package com.norlelor.video.lib.share.ifmanager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the business interfaces by key: the module factories registered at start and the
 * interfaces resolved later.
 */
public class InterfaceFetcher {
    private static final InterfaceFetcher sInstance = new InterfaceFetcher();
    /**
     * ConcurrentHashMap rejects null keys and values, which is why put and get filter nulls
     * themselves.
     */
    private final ConcurrentHashMap<String, BaseBusinessInterface> mInterfaces = new ConcurrentHashMap<String, BaseBusinessInterface>();

    public static InterfaceFetcher getInstance() {
        return sInstance;
    }

    public void register(String key, BaseBusinessInterface baseInterface) {
        put(key, baseInterface);
    }

    public BaseBusinessInterface get(String key) {
        // A null key yields null instead of the exception the map would throw.
        return key == null ? null : mInterfaces.get(key);
    }

    public void put(String key, BaseBusinessInterface baseInterface) {
        // A null key or interface is ignored without a report. A repeated key replaces the earlier
        // entry, so the last registration wins.
        if (key == null || baseInterface == null) {
            return;
        }
        mInterfaces.put(key, baseInterface);
    }
}
