package com.norlelor.video.lib.share.sdk.player;

public class ObserverManager {
    public static void getInstance() {}

}
