package com.norlelor.sdk.player.listener;

import com.norlelor.sdk.player.IMediaPlayer;

/** Buffering started and ended. */
public interface OnBufferChangedListener extends IMediaPlayer.OnBufferChangedListener {
}
