package com.norlelor.sdk.player;

public class PlayerSdkProvider {
    private static PlayerSdkProvider sInstance;

    public static synchronized PlayerSdkProvider getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerSdkProvider();
        }
        return sInstance;
    }
    public AdCacheManager getAdCacheManager() { return null; }

}
