package com.norlelor.sdk.player;

/** A media player as the parts that follow its events (tips, reminders) see it. */
public interface PlayerEventListener extends IMediaPlayer {
}
