package com.norlelor.video.app.player.ui.overlay;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.norlelor.sdk.ext.player.AdPlayerController;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.sdk.player.VideoSurfaceView;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.app.player.ui.aiwatch.AIWatchMenuView;
import com.norlelor.video.app.player.ui.overlay.panels.PlayerErrorPanel;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.ui.widget.views.seekbar.SeekbarListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.IErrorHandler;
import com.norlelor.video.lib.share.sdk.player.FullScreenHintListener;
import com.norlelor.video.lib.share.sdk.player.FullScreenHintType;
import com.norlelor.video.lib.share.sdk.player.OnRedirectOutPageListener;
import com.norlelor.video.lib.share.sdk.player.OnScreenModeChangeListener;
import com.norlelor.video.lib.share.sdk.player.OnUserBitStreamChangeListener;
import com.norlelor.video.lib.share.sdk.player.OnUserChannelChangeListener;
import com.norlelor.video.lib.share.sdk.player.OnUserPlayPauseListener;
import com.norlelor.video.lib.share.sdk.player.OnUserRateChangeListener;
import com.norlelor.video.lib.share.sdk.player.OnUserSeekListener;
import com.norlelor.video.lib.share.sdk.player.OnUserSkipHeadTailChangeListener;
import com.norlelor.video.lib.share.sdk.player.OnUserVideoChangeListener;
import com.norlelor.video.lib.share.sdk.player.OnViewSceneChangedListener;
import com.norlelor.video.lib.share.sdk.player.PlayerSetting;
import com.norlelor.video.lib.share.sdk.player.PlayerState;
import com.norlelor.video.lib.share.sdk.player.TipInfo;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.IOverlayParams;
import com.norlelor.video.lib.share.sdk.player.ui.AdStateListener;
import com.norlelor.video.lib.share.sdk.player.ui.EventHandler;
import com.norlelor.video.lib.share.sdk.player.ui.OnActionListener;
import com.norlelor.video.lib.share.sdk.player.ui.EventInterceptor;
import com.norlelor.video.lib.share.sdk.player.ui.OnEventListener;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerView;
import java.util.List;
import java.util.Map;

/**
 * Base of the player's overlays (the PlayerView a player draws its state on): the player view,
 * the error panel, the full-screen hint, the playing video and the tip to show. What a kind of
 * overlay shows for each state is left to the subclass; player calls a kind of overlay has no
 * use for do nothing here.
 */
public abstract class BaseOverlay implements PlayerView {
    /**
     * The play state the overlay's controllers read.
     */
    public static class OverlayState implements PlayerState {
        private volatile int state;

        public void setState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * A line of text over the video that tells the user how to use the full-screen keys; any key
     * dismisses it.
     */
    public static class FullScreenHint {
        private final TextView view;
        private FullScreenHintListener listener;

        FullScreenHint(Context context) {
            view = new TextView(context);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xAA000000);
            view.setGravity(Gravity.CENTER);
            view.setVisibility(View.GONE);
        }

        View getView() {
            return view;
        }

        public void setHintListener(FullScreenHintListener listener) {
            this.listener = listener;
        }

        public void show(FullScreenHintType kind) {
            view.setText(String.valueOf(kind));
            view.setVisibility(View.VISIBLE);
        }

        public boolean isShown() {
            return view.getVisibility() == View.VISIBLE;
        }

        public void dismissHint(Object reason) {
            view.setVisibility(View.GONE);
        }

        public boolean dispatchKeyEvent(KeyEvent event) {
            if (isShown()) {
                dismissHint(event);
                return true;
            }
            return false;
        }
    }

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected Context context;
    protected GalaPlayerView playerView;
    protected VideoSurfaceView videoSurfaceView;
    protected PlayerErrorPanel errorPanel;
    protected final OverlayState playerState = new OverlayState();
    protected FullScreenHint fullScreenHint;
    protected IVideo playingVideo;
    protected OverlayParams tip;
    protected boolean isFullScreenMode = true;
    protected boolean playRateSupported;
    protected int playRate;
    protected AdStateListener adStateListener;
    protected OnEventListener eventListener;
    protected List<BitStream> bitStreams;
    protected BitStream currentStream;

    protected String getPrimaryPingbackId() {
        return playingVideo == null ? "" : String.valueOf(playingVideo.getChannelId());
    }

    protected String getSecondaryPingbackId() {
        return playingVideo == null ? "" : playingVideo.getAlbumId();
    }

    protected String getExtraPingbackValue() {
        return "";
    }

    /**
     * The key's name as the key pingbacks carry it ("KEYCODE_" dropped).
     */
    protected String getPingbackKeyName(KeyEvent event) {
        return KeyEvent.keyCodeToString(event.getKeyCode()).replace("KEYCODE_", "");
    }

    @Override
    public void setState(int state) {
    }

    @Override
    public void notifyEvent(int what, int arg0, Object arg1) {
    }

    @Override
    public void setExtras(Bundle extras) {
    }

    @Override
    public void setAdPlayerController(AdPlayerController adPlayerController) {
    }

    @Override
    public void setStarValuePoint(IStarValuePoint point, long currentPosition) {
    }

    @Override
    public void setCarousel(TVChannelCarousel carousel2) {
    }

    @Override
    public void setFullScreenHintType(FullScreenHintType landscapeWaterMark) {
    }

    @Override
    public void setOnUserPlayPauseListener(OnUserPlayPauseListener listener) {
    }

    @Override
    public void setOnUserSeekListener(OnUserSeekListener listener) {
    }

    @Override
    public void setOnUserBitStreamChangeListener(OnUserBitStreamChangeListener listener) {
    }

    @Override
    public void setOnUserSkipHeadTailChangeListener(OnUserSkipHeadTailChangeListener listener) {
    }

    @Override
    public void setOnUserVideoChangeListener(OnUserVideoChangeListener listener) {
    }

    @Override
    public void setOnUserChannelChangeListener(OnUserChannelChangeListener listener) {
    }

    @Override
    public void setOnUserRateChangeListener(OnUserRateChangeListener listener) {
    }

    @Override
    public void setOnScreenModeChangeListener(OnScreenModeChangeListener listener) {
    }

    @Override
    public void setOnRedirectOutPageListener(OnRedirectOutPageListener listener) {
    }

    @Override
    public void setVideo(IVideo sdkVideo) {
    }

    @Override
    public void setEventHandler(EventHandler eventHandler) {
    }

    @Override
    public void setAdStateListener(AdStateListener adStateListener) {
        this.adStateListener = adStateListener;
    }

    @Override
    public void setOnViewSceneChangedListener(OnViewSceneChangedListener listener) {
    }

    @Override
    public void setString(String flag) {
    }

    @Override
    public void setBitStreams(List<BitStream> bitStreamList, BitStream bitStream) {
        this.bitStreams = bitStreamList;
        this.currentStream = bitStream;
    }

    @Override
    public void setParams(Map<String, String> params) {
    }

    @Override
    public void setRatio(boolean b, float f) {
    }

    @Override
    public void setStarValuePointEnabled(boolean b, IStarValuePoint starValuePoint) {
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean addActionListener(OnActionListener actionListener) {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public void updateStarValuePoint(IStarValuePoint star, long currentPosition) {
    }

    @Override
    public void playVideo(IVideo nextVideo) {
    }

    @Override
    public void setStarValuePoints(List<IStarValuePoint> stars) {
    }

    @Override
    public void setLocked(boolean b) {
    }

    @Override
    public boolean containsTag(String tag) {
        return false;
    }

    @Override
    public void stop() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void seekTo(int i) {
    }

    @Override
    public void show() {
    }

    @Override
    public void retry() {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreenMode;
    }

    @Override
    public void removeStarValuePoint(IStarValuePoint star, long currentPosition) {
    }

    @Override
    public void prepareVideo(IVideo nextVideo) {
    }

    @Override
    public void setMuted(boolean b) {
    }

    @Override
    public void setLoading(boolean b) {
    }

    @Override
    public void onEvent(int i) {
    }

    public void setEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** The surface the player draws the video on, in the player view's video layer. */
    @Override
    public VideoSurfaceView getVideoSurfaceView() {
        return videoSurfaceView;
    }

    protected void initOverlay(GalaPlayerView galaPlayerView) {
        this.playerView = galaPlayerView;
        this.context = galaPlayerView.getContext();
        this.videoSurfaceView = new VideoSurfaceView(this.context);
        galaPlayerView.getVideoLayer().addView(videoSurfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.errorPanel = new PlayerErrorPanel(this.context);
        this.fullScreenHint = new FullScreenHint(this.context);
        galaPlayerView.addView(fullScreenHint.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setCurrentVideo(final IVideo video) {
        this.playingVideo = video;
    }

    public abstract void setNextVideo(final IVideo video);

    public abstract void setPreviousVideo(final IVideo video);

    protected abstract void clearAd();

    public abstract void switchScreen(boolean fullScreen, float scale);

    public abstract void setWindowMode(boolean windowMode);

    public void onDestroy() {
        this.handler.removeCallbacksAndMessages(null);
    }

    public abstract boolean dispatchKeyEvent(KeyEvent keyEvent);

    public abstract void setHintListener(FullScreenHintListener hintListener);

    public abstract void showFullScreenHint(FullScreenHintType kind);

    public abstract void setAlbumId(String albumId);

    public abstract void hideLoadingView();

    public abstract void clearMediaControllerState();

    public abstract void showBuffering();

    public abstract void hideBuffering();

    public abstract void showError(IErrorHandler.ErrorType errorType, String errorInfo);

    public abstract void onSeekBegin(View v, int position);

    public abstract void onProgressChanged(View v, int position);

    public abstract void onSeekEnd(View v, int position);

    public abstract void onSeekCancel(View v, int position);

    public abstract void updateNetSpeed(long speed);

    public abstract void onMenuTagSelected(AIWatchMenuView.MenuTabSelectedType type);

    public void setTipInfo(TipInfo tipInfo) {
        this.tip = tipInfo instanceof IOverlayParams ? new OverlayParams((IOverlayParams) tipInfo) : null;
    }

    public abstract void hideTip();

    public abstract boolean isAnimating();

    public abstract void releaseResources();

    public abstract void setProgress(int progress, boolean force, boolean updateText);

    public abstract void setMaxProgress(int maxProgress, int maxSeekableProgress);

    public abstract void setHeadAndTailProgress(int headProgress, int tailProgress);

    public abstract void setSecondaryProgress(int progress);

    public abstract int getProgress();

    public abstract void setPlayRate(int rate);

    public abstract boolean isSupported(String feature);

    public abstract boolean onInterceptEvent(EventInterceptor eventInterceptor);

    public abstract void setSessionInfo(Bundle sessionInfo);

    public abstract void setChannelCarousel(TVChannelCarousel tvChannelCarousel);

    public abstract void setPlayerSetting(PlayerSetting playerSetting);

    protected abstract String getPingbackType(boolean isFullScreen);

    protected abstract String getKeyEventType(KeyEvent keyEvent);

    protected abstract SeekbarListener getSeekbarListener();

    public abstract void updatePlayRate(int maxPlayRate, boolean isCanSupportAllPlayRate);

    public abstract void updatePlayRateSupport(int playRate, int recommendedPlayRate);

    protected void onPlayRateChanged(int playRate) {
        this.playRate = playRate;
    }

    public void notifyAction(int type, int subType, Object object) {
    }
}
