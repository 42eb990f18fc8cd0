/*
 * A lazily created singleton whose only method forwards to the sdk that QosCallbacks.getDefault
 * resolves.
 */
package com.norlelor.sdk.player;

/** Hands out the player sdk's managers to the app's player side. */
public class PlayerSdkProvider {
    private static PlayerSdkProvider sInstance;

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized PlayerSdkProvider getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerSdkProvider();
        }
        return sInstance;
    }

    /** The sdk's ad cache manager; null until the sdk is initialized. */
    public AdCacheManager getAdCacheManager() {
        return QosCallbacks.getDefault().getAdCacheManager();
    }
}
