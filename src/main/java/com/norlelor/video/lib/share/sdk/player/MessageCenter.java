package com.norlelor.video.lib.share.sdk.player;

public class MessageCenter {
    private static MessageCenter sInstance;

    public static synchronized MessageCenter getInstance() {
        if (sInstance == null) {
            sInstance = new MessageCenter();
        }
        return sInstance;
    }

    public interface Observer {
        default void onMessage(Object obj, int msgId) {}
    }
}
