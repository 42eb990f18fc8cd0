package com.norlelor.sdk.player.listener;

import com.norlelor.sdk.player.IMediaPlayer;

/** Seeks of the media player: started and completed. */
public interface OnSeekListener extends IMediaPlayer.OnSeekChangedListener {
}
