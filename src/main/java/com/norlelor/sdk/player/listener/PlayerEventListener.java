package com.norlelor.sdk.player.listener;

import com.norlelor.sdk.player.IMediaPlayer;

/** The media player's playback states. */
public interface PlayerEventListener extends IMediaPlayer.OnStateChangedListener {
}
