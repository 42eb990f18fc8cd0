package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.sdk.player.ui.ErrorListener;

public interface IOverlayParams {
    int getFlags();
    ErrorListener getErrorListener();
    VideoInfo getVideoInfo();
    PlayerState getPlayerState();

}
