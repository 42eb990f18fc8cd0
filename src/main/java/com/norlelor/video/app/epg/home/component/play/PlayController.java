/*
 * Contract of a card's preview player: start hands it the frame, layout params, play bundle and
 * listener, while pause, stop and isPlaying control and report playback.
 */
package com.norlelor.video.app.epg.home.component.play;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.video.lib.share.sdk.player.PlayerEventListener;

/**
 * Plays a card's preview inside the card's video frame.
 */
public interface PlayController {
    void start(Context context, FrameLayout container, ViewGroup.LayoutParams params, Bundle playBundle, PlayerEventListener listener);

    void pause();

    void stop();

    boolean isPlaying();
}
