package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public interface PlayerStateListener {
    default void onPreparing(IVideo arg0) {}
    default void onPrepared() {}
    default void onStarted() {}
    default void onPaused() {}
    default void onCompleted() {}
    default void onStopping() {}
    default void onStopped() {}

}
