package com.norlelor.video.lib.share.sdk.player;

public class ObserverManager {
    private static ObserverManager sInstance;

    public static synchronized ObserverManager getInstance() {
        if (sInstance == null) {
            sInstance = new ObserverManager();
        }
        return sInstance;
    }

}
