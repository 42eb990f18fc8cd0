/*
 * Declares, as abstract methods on a RelativeLayout, everything a controller must answer: seek
 * callbacks, show and hide calls for each part, setters for progress and media data, and getters
 * for its sub-views. It holds no state and no code of its own and leaves every behaviour to
 * subclasses, so any subclass can be swapped in behind this type.
 */
package com.norlelor.video.app.player.ui.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.video.app.player.ui.widget.views.SeekBarView;
import com.norlelor.video.app.player.ui.widget.views.SeekBarWidget.SeekbarListener;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.ui.EventHandler;

import java.util.List;

/**
 * The media controller drawn over the video: title, play state, progress and seek bar,
 * buffering, tips and the side panels. MediaControllerContainer forwards the player's state to
 * each controller it holds.
 */
public abstract class AbsMediaController extends RelativeLayout {
    public AbsMediaController(Context context) {
        super(context);
    }

    /**
     * The attribute-set constructors let a subclass be inflated from an XML layout.
     */
    public AbsMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsMediaController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four seek callbacks share one signature, the seek bar view and an int position, so one
     * listener can pass them straight through.
     */
    public abstract void onSeekBegin(View seekBar, int seekToMs);

    public abstract void onProgressChanged(View seekBar, int seekToMs);

    public abstract void onSeekEnd(View seekBar, int seekToMs);

    public abstract void onSeekCancel(View seekBar, int seekToMs);

    public abstract SeekbarListener getSeekbarListener();

    public abstract void updateBitStreamDefinition(String definition);

    /**
     * Durations are ints here but longs in the play-overflow pair below; callers pass the matching
     * type.
     */
    public abstract void showBottomAndTop(int showAnimationDuration);

    public abstract void hideBottomAndTop(int hideAnimationDuration);

    public abstract void hideVolumePanel();

    public abstract void showVolumePanel(int currentVolume);

    public abstract void hideBrightnessPanel();

    public abstract void showBrightnessPanel(int currentLight);

    public abstract void showPlayOverFlow(boolean smallWindowMode, long showAnimationDuration);

    public abstract void hidePlayOverFlow(boolean smallWindowMode, long hideAnimationDuration);

    /**
     * Star points also come in through notifyStarListUpdated and notifyStarSelected.
     */
    public abstract IStarValuePoint getIStarValuePoint();

    public abstract SeekBarView getSeekBarView();

    /**
     * These two mirror BaseControllerStrategy's getters of the same name and type.
     */
    public abstract ViewController getTipView();

    public abstract ViewController getTitleAndSeekController();

    /**
     * Redeclared abstract, so every subclass must write its own key handling; the abstract
     * declaration also hides ViewGroup's version from super calls in subclasses.
     */
    @Override
    public abstract boolean dispatchKeyEvent(KeyEvent event);

    public abstract boolean showSeekBar();

    public abstract int getProgress();

    public abstract void clearMediaControllerState();

    public abstract void hide();

    public abstract void hideBuffering();

    public abstract void hideGuideTip();

    public abstract void hideTip();

    public abstract void notifyStarListUpdated(List<IStarValuePoint> starList);

    public abstract void notifyStarSelected(boolean isStarClick, IStarValuePoint starValuePoint);

    /**
     * Takes different arguments from BaseControllerStrategy.onPlayRateSupported, so a controller
     * that forwards there has to map them.
     */
    public abstract void onPlayRateSupported(int max, boolean supportFlash, boolean isSoftDecode);

    public abstract void setBufferPercent(int percent);

    public abstract void setEventListener(EventHandler listener);

    public abstract void setHeadAndTailProgress(int headProgress, int tailProgress);

    /**
     * Two maxima are given, so the seekable range can be set apart from the full one.
     */
    public abstract void setMaxProgress(int maxProgress, int maxSeekableProgress);

    public abstract void setMenuTagSelectListener(OnMenuTagSelectedListener listener);

    public abstract void setNetSpeed(long netSpeed);

    /**
     * The flags come with each progress update rather than as separate state.
     */
    public abstract void setProgress(int progress, boolean seekable, boolean seeking);

    public abstract void setSecondaryProgress(int secondaryProgress);

    public abstract void setSeekPreViewListener(Dismissable listener);

    public abstract void setSeekViewUrl(String url);

    public abstract void setSubtitle(String subtitle);

    public abstract void setThreeDimensional(boolean isStereo, boolean isShow);

    public abstract void setVideo(IVideo video);

    public abstract void showAdPlaying(int duration);

    public abstract void showBuffering();

    public abstract void showJustLook(boolean markLeft, boolean show);

    public abstract void showMiddleAdEnd();

    public abstract void showPanel(int panel);

    public abstract void showPaused(boolean pause);

    public abstract void showPlaying(boolean force);

    public abstract void showTip(OverlayParams params);

    public abstract void switchScreen(boolean fullScreen, float zoomRatio);
}
