/*
 * Stacks several media controller views and fans every player update out to all of them, in the
 * order they were added. Key events are offered to the controllers in that same order until one of
 * them consumes the event. The progress query reads only the first controller. The seekbar
 * listener comes from the first controller that has one. Source type, player state and the
 * listeners are stored on the container itself, not handed to the controllers.
 */
package com.norlelor.video.app.player.ui.overlay;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norlelor.video.app.player.ui.widget.views.seekbar.SeekbarListener;
import com.norlelor.video.lib.share.sdk.player.PlayerState;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.ui.AdStateListener;
import com.norlelor.video.lib.share.sdk.player.ui.OnEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the media controllers of a player view and hands each the player's state; the first
 * controller that takes a key keeps it. Controllers are added as children, in drawing order.
 */
public class MediaControllerContainer extends FrameLayout {
    /**
     * Kept in add order, which matches the child order; that order decides which controller gets a
     * key first.
     */
    private final List<AbsMediaController> controllers = new ArrayList<AbsMediaController>();
    private OnEventListener eventListener;
    private PlayerState playerStatus;
    private AdStateListener adStateListener;
    private SourceType sourceType;

    public MediaControllerContainer(Context context) {
        super(context);
    }

    public void addMediaController(AbsMediaController controller) {
        controllers.add(controller);
        // Each controller fills the whole container, so the controllers overlap, and a later one
        // is drawn above the earlier ones.
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public List<AbsMediaController> getMediaControllers() {
        // A read-only view of the live list, so controllers added later also show up through it.
        return Collections.unmodifiableList(controllers);
    }

    public void setOnEventListener(OnEventListener listener) {
        this.eventListener = listener;
    }

    public void setPlayerStatus(PlayerState status) {
        this.playerStatus = status;
    }

    public void setAdStateListener(AdStateListener listener) {
        this.adStateListener = listener;
    }

    /**
     * Keeps the source type and switches the controllers to the window mode or full screen; no
     * controller takes a source type.
     */
    public void updateView(boolean windowMode, SourceType sourceType) {
        this.sourceType = sourceType;
        for (AbsMediaController c : controllers) {
            // Window mode is the opposite of full screen, so windowMode true becomes
            // switchScreen(false, 1f). The scale here is always 1, unlike in switchScreen below.
            c.switchScreen(!windowMode, 1f);
        }
    }

    public void setMenuTagSelectListener(OnMenuTagSelectedListener listener) {
        for (AbsMediaController c : controllers) {
            c.setMenuTagSelectListener(listener);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys go to the controllers in list order, whatever view has focus. With two controllers,
        // if the first returns false and the second true, the result is true and no further
        // controller sees the key.
        for (AbsMediaController c : controllers) {
            if (c.dispatchKeyEvent(event)) {
                return true;
            }
        }
        // False when no controller consumed the key, including when there are none, so it can be
        // handled further up.
        return false;
    }

    /**
     * The position shown by the first controller, 0 without one.
     */
    public int getProgress() {
        // Only the first controller is asked. If the controllers show different positions, this
        // still reports the first one's.
        return controllers.isEmpty() ? 0 : controllers.get(0).getProgress();
    }

    public SeekbarListener getSeekbarListener() {
        for (AbsMediaController c : controllers) {
            // Returns the first non-null listener in add order, or null when no controller
            // provides one.
            if (c.getSeekbarListener() != null) {
                return c.getSeekbarListener();
            }
        }
        return null;
    }

    public void clearAd() {
        for (AbsMediaController c : controllers) {
            // Has the same effect as showMiddleAdEnd.
            c.showMiddleAdEnd();
        }
    }

    public void clearMediaControllerState() {
        for (AbsMediaController c : controllers) {
            c.clearMediaControllerState();
        }
    }

    public void hide() {
        for (AbsMediaController c : controllers) {
            c.hide();
        }
    }

    public void showBuffering() {
        for (AbsMediaController c : controllers) {
            c.showBuffering();
        }
    }

    public void hideBuffering() {
        for (AbsMediaController c : controllers) {
            c.hideBuffering();
        }
    }

    public void showTip(OverlayParams tip) {
        for (AbsMediaController c : controllers) {
            c.showTip(tip);
        }
    }

    public void hideTip() {
        for (AbsMediaController c : controllers) {
            c.hideTip();
        }
    }

    /**
     * Each controller receives the same rate limits and decode mode.
     */
    public void onPlayRateSupported(int max, boolean supportFlash, boolean isSoftDecode) {
        for (AbsMediaController c : controllers) {
            c.onPlayRateSupported(max, supportFlash, isSoftDecode);
        }
    }

    /**
     * Begin, change, end and cancel each forward the same seek bar view and position to every
     * controller.
     */
    public void onSeekBegin(View seekBar, int position) {
        for (AbsMediaController c : controllers) {
            c.onSeekBegin(seekBar, position);
        }
    }

    public void onProgressChanged(View seekBar, int position) {
        for (AbsMediaController c : controllers) {
            c.onProgressChanged(seekBar, position);
        }
    }

    public void onSeekEnd(View seekBar, int position) {
        for (AbsMediaController c : controllers) {
            c.onSeekEnd(seekBar, position);
        }
    }

    public void onSeekCancel(View seekBar, int position) {
        for (AbsMediaController c : controllers) {
            c.onSeekCancel(seekBar, position);
        }
    }

    public void setHeadAndTailProgress(int head, int tail) {
        for (AbsMediaController c : controllers) {
            c.setHeadAndTailProgress(head, tail);
        }
    }

    /**
     * Both values go to every controller: the full length and the part that can be sought to.
     */
    public void setMaxProgress(int max, int maxSeekable) {
        for (AbsMediaController c : controllers) {
            c.setMaxProgress(max, maxSeekable);
        }
    }

    /**
     * The seekable and seeking flags are passed on unchanged with the position.
     */
    public void setProgress(int progress, boolean seekable, boolean seeking) {
        for (AbsMediaController c : controllers) {
            c.setProgress(progress, seekable, seeking);
        }
    }

    public void setSecondaryProgress(int progress) {
        for (AbsMediaController c : controllers) {
            c.setSecondaryProgress(progress);
        }
    }

    /**
     * The speed is passed on as the long it arrives as.
     */
    public void setNetSpeed(long speed) {
        for (AbsMediaController c : controllers) {
            c.setNetSpeed(speed);
        }
    }

    public void setThreeDimensional(boolean stereo, boolean show) {
        for (AbsMediaController c : controllers) {
            c.setThreeDimensional(stereo, show);
        }
    }

    public void setVideo(IVideo video) {
        for (AbsMediaController c : controllers) {
            c.setVideo(video);
        }
    }

    /**
     * Every controller gets the same ad duration.
     */
    public void showAdPlaying(int duration) {
        for (AbsMediaController c : controllers) {
            c.showAdPlaying(duration);
        }
    }

    public void showMiddleAdEnd() {
        for (AbsMediaController c : controllers) {
            c.showMiddleAdEnd();
        }
    }

    public void showPaused(boolean pause) {
        for (AbsMediaController c : controllers) {
            c.showPaused(pause);
        }
    }

    public void showPlaying(boolean force) {
        for (AbsMediaController c : controllers) {
            c.showPlaying(force);
        }
    }

    /**
     * Unlike updateView, the caller chooses the scale here.
     */
    public void switchScreen(boolean fullScreen, float scale) {
        for (AbsMediaController c : controllers) {
            c.switchScreen(fullScreen, scale);
        }
    }

    /**
     * The same definition label is sent to every controller.
     */
    public void updateBitStreamDefinition(String definition) {
        for (AbsMediaController c : controllers) {
            c.updateBitStreamDefinition(definition);
        }
    }
}
