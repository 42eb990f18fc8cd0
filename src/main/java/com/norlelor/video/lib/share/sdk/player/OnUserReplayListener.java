package com.norlelor.video.lib.share.sdk.player;

public interface OnUserReplayListener {
    default void onReplay() {}

}
