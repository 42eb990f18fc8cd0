/*
 * Hands out preview controllers that only track state. start stores the frame, bundle and listener
 * and marks the controller playing. pause clears the flag. stop clears it, empties the frame and
 * notifies the listener. No player is created here, and the context and layout params are not
 * used.
 */
package com.norlelor.video.app.epg.home.component.play;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerEventListener;

/**
 * Makes the controller of a small-window preview. The preview keeps the play bundle and the frame
 * it plays in; stopping it tells the item's listener that playback stopped.
 */
public class PlayControllerFactory {

    /**
     * Each call builds a new controller, so two cards never share playing state.
     */
    public static PlayController create() {
        return new PreviewController();
    }

    private static class PreviewController implements PlayController {
        private static final String TAG = "home/PreviewController";
        private FrameLayout container;
        private Bundle playBundle;
        private PlayerEventListener listener;
        private boolean playing;

        @Override
        public void start(Context context, FrameLayout container, ViewGroup.LayoutParams params, Bundle playBundle, PlayerEventListener listener) {
            LogUtils.d(TAG, "start preview " + playBundle);
            this.container = container;
            this.playBundle = playBundle;
            this.listener = listener;
            playing = true;
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public void stop() {
            // The flag is read before it is cleared. onStopped fires only if the preview was
            // playing, so a stop after pause, or a second stop, still removes the views but does
            // not notify.
            boolean wasPlaying = playing;
            playing = false;
            if (container != null) {
                container.removeAllViews();
            }
            if (wasPlaying && listener != null) {
                listener.onStopped();
            }
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }
    }
}
