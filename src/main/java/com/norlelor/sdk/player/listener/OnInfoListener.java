package com.norlelor.sdk.player.listener;

import com.norlelor.sdk.player.IMediaPlayer;

/** Information the media player reports (what, extra). */
public interface OnInfoListener extends IMediaPlayer.OnInfoListener {
}
