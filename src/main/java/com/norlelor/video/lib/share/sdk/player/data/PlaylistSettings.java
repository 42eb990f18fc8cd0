package com.norlelor.video.lib.share.sdk.player.data;

public class PlaylistSettings {
    private static PlaylistSettings sInstance;

    public static synchronized PlaylistSettings getInstance() {
        if (sInstance == null) {
            sInstance = new PlaylistSettings();
        }
        return sInstance;
    }

}
