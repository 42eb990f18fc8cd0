/*
 * Process-wide holder of the album-loading settings: one shared instance carries the current
 * AlbumProvider and a Config with a single-thread executor and a request-blocked flag. getInstance
 * and instance return the same object. The provider is null until setAlbumProvider is called, so
 * readers must handle null.
 */
package com.norlelor.video.lib.share.data.albumprovider;

import com.norlelor.video.lib.share.data.albumprovider.core.AlbumProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * How album lists are loaded: the provider the EPG module sets, the thread results are handed on,
 * and whether requests are held back.
 */
public class AlbumSettings {
    private static final AlbumSettings sInstance = new AlbumSettings();
    private final Config mConfig = new Config();
    /**
     * Volatile so a provider set on one thread is seen by loaders on other threads.
     */
    private volatile AlbumProvider mProvider;

    public static AlbumSettings getInstance() {
        return sInstance;
    }

    public static AlbumSettings instance() {
        return sInstance;
    }

    public Config getConfig() {
        return mConfig;
    }

    public void setAlbumProvider(AlbumProvider provider) {
        mProvider = provider;
    }

    public AlbumProvider getAlbumProvider() {
        return mProvider;
    }

    public static class Config {
        /**
         * One worker thread, so tasks handed to this executor run one at a time, in the order they
         * were submitted.
         */
        private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
        private volatile boolean mRequestBlocked;

        public Executor getExecutor() {
            return mExecutor;
        }

        public boolean isRequestBlocked() {
            return mRequestBlocked;
        }

        public void setRequestBlocked(boolean blocked) {
            mRequestBlocked = blocked;
        }
    }
}
