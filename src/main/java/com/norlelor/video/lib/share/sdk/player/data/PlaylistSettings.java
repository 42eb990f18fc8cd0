package com.norlelor.video.lib.share.sdk.player.data;

public class PlaylistSettings {
    public static boolean getInstance() { return false; }

}
