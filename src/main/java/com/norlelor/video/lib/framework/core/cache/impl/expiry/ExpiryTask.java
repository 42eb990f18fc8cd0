/*
 * A Runnable bound to one store and one key that, when run, reads the key and throws the result
 * away, so the store's own expiry check on get does any removal. Object.class is passed so the
 * read does not depend on the stored value's class.
 */
package com.norlelor.video.lib.framework.core.cache.impl.expiry;

import com.norlelor.video.lib.framework.core.cache.impl.api.CacheStore;

/**
 * Removes one entry from a store when its time is up; reading it through get drops it as expired.
 */
public class ExpiryTask implements Runnable {
    private final CacheStore store;
    private final String key;

    public ExpiryTask(CacheStore store, String key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public void run() {
        // get removes the entry only when it has expired, so a newer value under the key stays.
        store.get(key, Object.class);
    }
}
