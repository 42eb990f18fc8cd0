package com.norlelor.video.lib.share.sdk.player;

public interface PlayerListener {
    default void onEvent(int arg0, String arg1) {}

}
