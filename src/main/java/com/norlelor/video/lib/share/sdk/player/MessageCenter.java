package com.norlelor.video.lib.share.sdk.player;

public class MessageCenter {
    public static void getInstance() {}

    public interface Observer {
        default void onMessage(Object obj, int msgId) {}
    }
}
