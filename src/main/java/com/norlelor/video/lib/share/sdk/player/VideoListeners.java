package com.norlelor.video.lib.share.sdk.player;

public interface VideoListeners {

    interface OnVideoChangeListener {

    }
}
