/*
 * init must run first. It stores the overlay's views, resets both state holders to 1000, and
 * registers the title and tip controllers with ViewControllerManager. After that, the show and
 * hide methods set state and copy it into controllerState, the same object the overlay controller
 * gets through setOverlayController. They then call updateViews to bring the views in line. Timed
 * hiding goes through one main-looper handler: hideLater restarts it, and release drops everything
 * still queued. Subclasses supply doHide, the timed showPlaying, and the tip and just-look
 * handling.
 */
package com.norlelor.video.app.player.ui.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.ui.Tip.TipController;
import com.norlelor.video.app.player.ui.widget.views.MessageView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * What a media controller shows for each play state: the title and seek bar (view 3 of
 * ViewControllerManager), the tips (view 1), the pause mark, the water logo, the rate label and
 * the panel (the menu) of its overlay. Play states: 11 loading, 12 playing, 13 paused. The
 * title's state holder reads 1001 while paused, 1000 otherwise; the screen state holder 1000 in
 * full screen, 1001 in a window. A timed hide (message 1) runs doHide.
 */
public abstract class BaseControllerStrategy implements Handler.Callback {
    private static final String TAG = "Player/ui/BaseControllerStrategy";
    protected static final int MSG_HIDE = 1;
    protected static final int MSG_HEADER_DONE = 2;
    protected static final int MSG_HIDE_RATE = 5;

    /**
     * Bound to the main looper with this class as callback, so delayed messages land in
     * handleMessage on the main thread wherever they were sent from.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper(), this);
    protected Context context;
    protected ViewGroup overlayContext;
    protected TipController tipView;
    protected MessageView messageView;
    protected TitleAndSeekBarController titleAndSeekController;
    protected OverlayController overlayController;
    protected ControllerState controllerState = new ControllerState();
    protected final StateHolder playState = new StateHolder();
    protected final StateHolder screenState = new StateHolder();
    /**
     * Starts as loading until a show method says otherwise.
     */
    protected int state = 11;
    protected boolean shouldShowHeader;
    /** The zoom of the player view the title is drawn at. */
    protected float viewParams = 1f;
    protected int primaryViewId = R.id.img_pause_button;
    protected int secondaryViewId = R.id.player_rate;
    protected int panelViewId = R.id.rl_episode_content;
    protected View waterLogoView;
    protected TextView playRateView;
    protected IVideo video;

    public void init(Context context, ViewGroup overlayContext, TipController tipView, MessageView messageView,
                     TitleAndSeekBarController panelView) {
        this.context = context;
        this.overlayContext = overlayContext;
        this.tipView = tipView;
        this.messageView = messageView;
        this.titleAndSeekController = panelView;
        // Either view may be missing from the overlay; every later use checks for null.
        this.waterLogoView = overlayContext.findViewById(R.id.logo);
        this.playRateView = (TextView) overlayContext.findViewById(R.id.player_rate);
        playState.setValue(1000);
        screenState.setValue(1000);
        // The title controller holds playState itself, so updateViews only changes its value and
        // refreshes.
        panelView.setController(playState);
        // One player at a time: the views of an earlier player are forgotten.
        ViewControllerManager.getInstance().init();
        ViewControllerManager.getInstance().registerView(3, panelView);
        // Without a tip controller, view 1 stays unregistered after the reset above.
        if (tipView != null) {
            ViewControllerManager.getInstance().registerView(1, tipView);
        }
    }

    public void setOverlayController(OverlayController overlayController) {
        this.overlayController = overlayController;
        if (overlayController != null) {
            // The overlay controller receives the same controllerState object, not a copy.
            overlayController.setTipState(controllerState);
        }
    }

    public void setVideo(IVideo video) {
        this.video = video;
        // Before init there is no title controller, so the video is only stored.
        if (titleAndSeekController != null) {
            titleAndSeekController.setVideo(video);
            titleAndSeekController.refresh();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE:
                doHide();
                return true;
            case MSG_HEADER_DONE:
                controllerState.setHeaderShown(false);
                shouldShowHeader = false;
                return true;
            case MSG_HIDE_RATE:
                if (playRateView != null) {
                    playRateView.setVisibility(View.GONE);
                }
                return true;
            default:
                // Other messages return false, leaving them to the Handler's own handleMessage.
                return false;
        }
    }

    public void showLoading() {
        state = 11;
        controllerState.setPlayState(state);
        // A loading screen also drops any request for the header.
        controllerState.setHeaderRequested(false);
        updateViews();
    }

    public void showPlaying(boolean isUserPause) {
        state = 12;
        controllerState.setPlayState(state);
        updateViews();
        // A title held open by the pause hides again once the play goes on.
        if (titleAndSeekController != null) {
            titleAndSeekController.restartHideTimer();
        }
    }

    protected abstract void showPlaying(boolean isUserPause, int timeout);

    public abstract void showPaused(boolean isUserPause);

    public void showAdPlaying(int duration) {
        state = 11;
        controllerState.setPlayState(state);
        // Cancels a pending timed hide but, unlike showLoading, leaves the views as they are.
        handler.removeMessages(MSG_HIDE);
    }

    public void showHeader() {
        shouldShowHeader = true;
        controllerState.setHeaderShown(true);
    }

    public void showPanelWithTip(int timeout) {
        controllerState.setMainPanelShown(true);
        ViewControllerManager.getInstance().showView(1, 0);
        // Example: timeout 3000 runs doHide 3 s later; 0 or less shows the panel with no timed
        // hide.
        hideLater(timeout);
    }

    public void showPanelWithoutTip(int timeout) {
        controllerState.setMainPanelShown(true);
        hideLater(timeout);
    }

    /** The seek bar panel for a user's seek, kept while the seek goes on. */
    public void showSeekPanel() {
        // Cancelling the timed hide keeps the panel up during the seek; titleAndSeekController
        // must already be set by init.
        handler.removeMessages(MSG_HIDE);
        titleAndSeekController.refresh();
        ViewControllerManager.getInstance().showView(3, TitleAndSeekBarController.seekPanel);
    }

    public void switchScreen(boolean isFullScreen, float zoomRatio) {
        screenState.setValue(isFullScreen ? 1000 : 1001);
        viewParams = zoomRatio;
        // Tips show in full screen only.
        if (tipView != null) {
            tipView.setAnimationMode(isFullScreen, zoomRatio);
        }
    }

    public abstract boolean showTip(String tipText);

    public abstract void addDismissListener(Dismissable dismissable);

    public void onPlayRateSupported(int currentPlayRate, boolean isAiPlayRate, boolean isPlayRateSupported) {
        // Only hides the label; nothing here shows it again.
        if (!isPlayRateSupported && playRateView != null) {
            playRateView.setVisibility(View.GONE);
        }
    }

    public abstract void showJustLook(boolean changeTo, boolean hasSeekPanel);

    public abstract ViewController getTitleAndSeekController();

    public abstract ViewController getTipView();

    protected abstract void doHide();

    public void hide() {
        // The timer is cleared first so a queued hide cannot run doHide a second time; state goes
        // to 11 before doHide so doHide sees loading.
        handler.removeMessages(MSG_HIDE);
        state = 11;
        controllerState.setPlayState(state);
        doHide();
    }

    public void onSeekBegin(View view, int position) {
        showSeekPanel();
    }

    public void onSeekEnd(View view, int position) {
        // Only while playing does the end of a seek hand over to the timed showPlaying with 5000;
        // paused or loading leaves the views alone.
        if (state == 12) {
            showPlaying(false, 5000);
        }
    }

    public void onSeekCancel(View view, int position) {
        if (state == 12) {
            // Same rule for a cancelled seek, which just restarts the 5000 ms hide.
            hideLater(5000);
        }
    }

    protected void hideLater(int timeout) {
        // Removing first means a new call replaces the pending hide instead of adding a second
        // one.
        handler.removeMessages(MSG_HIDE);
        if (timeout > 0) {
            handler.sendEmptyMessageDelayed(MSG_HIDE, timeout);
        }
    }

    /** Closes the overlay's panel (the menu). */
    protected void dismissPanel() {
        controllerState.setMainPanelShown(false);
        if (overlayController != null) {
            overlayController.dismissPanel();
        }
    }

    protected void hideViews(int[] ids) {
        for (int id : ids) {
            View v = overlayContext.findViewById(id);
            // Ids that the overlay lacks are skipped.
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    /** Shows the views, fading them in over the given ms (0: at once). */
    protected void showViews(int duration, int[] ids) {
        for (int id : ids) {
            View v = overlayContext.findViewById(id);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
                // With 0, alpha is left as it was, so a view faded out elsewhere stays faded.
                if (duration > 0) {
                    v.setAlpha(0f);
                    v.animate().alpha(1f).setDuration(duration).start();
                }
            }
        }
    }

    /** Brings the views in line with the play state: the pause mark shows only while paused. */
    protected void updateViews() {
        // Example: state 13 gives 1001 and shows the pause mark; 12 or 11 give 1000 and hide it.
        playState.setValue(state == 13 ? 1001 : 1000);
        if (titleAndSeekController != null) {
            titleAndSeekController.refresh();
        }
        if (state == 13) {
            showViews(0, new int[]{primaryViewId});
        } else {
            hideViews(new int[]{primaryViewId});
        }
        // The water logo is hidden whenever not paused; this method never makes it visible.
        if (waterLogoView != null && state != 13) {
            waterLogoView.setVisibility(View.GONE);
        }
    }

    protected String getStateInfo() {
        // Used only in the debug log of release.
        return " state=" + state + ", panel=" + controllerState.isMainPanelShown() + ", tip=" + controllerState.isTipState()
                + ", header=" + controllerState.isHeaderShown() + ", screen=" + screenState.getValue();
    }

    public void release() {
        // A null token removes every message and posted callback, so no hide or header change
        // fires after release.
        handler.removeCallbacksAndMessages(null);
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "release()" + getStateInfo());
        }
    }
}
