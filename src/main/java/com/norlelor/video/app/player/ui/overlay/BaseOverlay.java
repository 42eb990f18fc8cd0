/*
 * Gives every player overlay one base that builds the shared views and answers every PlayerView
 * call with a harmless default. A subclass passes the GalaPlayerView to the public constructor, or
 * calls initOverlay itself after the protected no-arg one. That call registers the overlay with
 * the view, puts a full-size VideoSurfaceView into the view's video layer and adds the hidden
 * full-screen hint. The few calls that keep state here (bit streams, current video, tip, ad
 * listener, event listener, play rate) only store it in protected fields for subclasses to read.
 * Work posted on the main-looper handler is dropped by onDestroy.
 */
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
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.app.player.ui.aiwatch.AIWatchMenuView;
import com.norlelor.video.app.player.ui.overlay.panels.PlayerErrorPanel;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.ui.widget.views.seekbar.SeekbarListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.IErrorHandler;
import com.norlelor.video.lib.share.sdk.player.FullScreenHintListener;
import com.norlelor.video.lib.share.sdk.player.FullScreenHintType;
import com.norlelor.video.lib.share.sdk.player.OnAIProgramChangeListener;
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
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.TipInfo;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.IOverlayParams;
import com.norlelor.video.lib.share.sdk.player.ui.AdStateListener;
import com.norlelor.video.lib.share.sdk.player.ui.CarouselListener;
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
 * use for do nothing here. A plain BaseOverlay is the view of a common play: the video surface.
 */
public class BaseOverlay implements PlayerView {
    /**
     * The play state the overlay's controllers read.
     */
    public static class OverlayState implements PlayerState {
        /**
         * volatile, so a state written on one thread is seen by a reader on another without
         * locking; no range is imposed on the values.
         */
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

        /**
         * The view starts GONE, so the hint takes no room until show is called; its creator must
         * still add getView() to a layout, as initOverlay does.
         */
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
            // The text is the hint type's string form, so it follows FullScreenHintType's
            // toString; a null kind shows the text "null".
            view.setText(String.valueOf(kind));
            view.setVisibility(View.VISIBLE);
        }

        public boolean isShown() {
            return view.getVisibility() == View.VISIBLE;
        }

        public void dismissHint(Object reason) {
            view.setVisibility(View.GONE);
        }

        /**
         * Consumes a key, down or up alike, only while the hint is visible. The first key-down
         * after show hides the hint and goes no further. Its matching key-up then finds the hint
         * hidden, returns false and reaches the caller.
         */
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (isShown()) {
                dismissHint(event);
                return true;
            }
            return false;
        }
    }

    /**
     * Bound to the main looper, so anything posted runs on the UI thread where the views may be
     * touched; onDestroy removes all its callbacks.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected Context context;
    protected GalaPlayerView playerView;
    protected VideoSurfaceView videoSurfaceView;
    protected PlayerErrorPanel errorPanel;
    /**
     * final and created with the object, so it is never null, even before initOverlay has run.
     */
    protected final OverlayState playerState = new OverlayState();
    protected FullScreenHint fullScreenHint;
    protected IVideo playingVideo;
    /**
     * Null unless the last setTipInfo call was given an IOverlayParams.
     */
    protected OverlayParams tip;
    /**
     * Starts true: an overlay counts as full screen until a subclass's switchScreen says
     * otherwise.
     */
    protected boolean isFullScreenMode = true;
    protected boolean playRateSupported;
    protected int playRate;
    protected AdStateListener adStateListener;
    protected OnEventListener eventListener;
    protected List<BitStream> bitStreams;
    protected BitStream currentStream;

    /**
     * Leaves every view field null; a subclass using this constructor must call initOverlay before
     * any method that touches the views.
     */
    protected BaseOverlay() {
    }

    public BaseOverlay(GalaPlayerView galaPlayerView) {
        initOverlay(galaPlayerView);
    }

    /**
     * Gives an empty string when no video is set; a channel id of 5 gives "5".
     */
    protected String getPrimaryPingbackId() {
        return playingVideo == null ? "" : String.valueOf(playingVideo.getChannelId());
    }

    /**
     * Gives an empty string when no video is set; otherwise the album id exactly as the video
     * returns it.
     */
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
        // For KEYCODE_DPAD_LEFT this gives "DPAD_LEFT"; replace removes every occurrence of the
        // prefix, not only a leading one.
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
        // Stored for subclasses; nothing in this class calls it.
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
        // Both values are stored as given and may be null, so readers must check, as
        // CommonPlayerOverlay's menu does.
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
        // Reflects isFullScreenMode, which only a subclass's switchScreen changes.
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

    @Override
    public void hide() {
    }

    @Override
    public void setOnAIProgramChangeListener(OnAIProgramChangeListener listener) {
    }

    @Override
    public void setSourceType(SourceType sourceType) {
    }

    @Override
    public void setCarouselListener(CarouselListener carouselListener) {
    }

    @Override
    public void setCarouselTags(List<TVChannelCarouselTag> list) {
    }

    @Override
    public void showLoading(String albumId) {
    }

    @Override
    public void showPlaying(boolean isShowBg) {
    }

    @Override
    public void showPaused() {
    }

    @Override
    public void showCompleted() {
    }

    @Override
    public void showStopped() {
    }

    @Override
    public void showAdPlaying(int duration) {
    }

    @Override
    public void showMiddleAdPlaying(int duration) {
    }

    @Override
    public void showMiddleAdEnd() {
    }

    @Override
    public void setThreeDimensional(boolean is3DOpen) {
    }

    public void setEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** The surface the player draws the video on, in the player view's video layer. */
    @Override
    public VideoSurfaceView getVideoSurfaceView() {
        // Null until initOverlay has run.
        return videoSurfaceView;
    }

    protected void initOverlay(GalaPlayerView galaPlayerView) {
        this.playerView = galaPlayerView;
        // The overlay is registered with the view, and the context is taken from it, before any
        // view is built, since every new view needs that context.
        galaPlayerView.setPlayerOverlay(this);
        this.context = galaPlayerView.getContext();
        this.videoSurfaceView = new VideoSurfaceView(this.context);
        // The surface fills the video layer, not the player view itself.
        galaPlayerView.getVideoLayer().addView(videoSurfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The error panel is built but not attached here; a subclass must add its view, as
        // CommonPlayerOverlay does.
        this.errorPanel = new PlayerErrorPanel(this.context);
        this.fullScreenHint = new FullScreenHint(this.context);
        // The hint is added straight to the player view, full width and as tall as its text.
        galaPlayerView.addView(fullScreenHint.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setCurrentVideo(final IVideo video) {
        // Only stores the video; the pingback ids and subclasses read it from playingVideo.
        this.playingVideo = video;
    }

    public void setNextVideo(final IVideo video) { }

    public void setPreviousVideo(final IVideo video) { }

    protected void clearAd() { }

    public void switchScreen(boolean fullScreen, float scale) { }

    public void setWindowMode(boolean windowMode) { }

    public void onDestroy() {
        // Passing null removes every pending callback and message of this handler, so nothing
        // posted, such as a delayed hide, runs on the views afterwards; overrides must call super.
        this.handler.removeCallbacksAndMessages(null);
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) { return false; }

    public void setHintListener(FullScreenHintListener hintListener) { }

    public void showFullScreenHint(FullScreenHintType kind) { }

    public void setAlbumId(String albumId) { }

    public void hideLoadingView() { }

    public void clearMediaControllerState() { }

    public void showBuffering() { }

    public void hideBuffering() { }

    public void showError(IErrorHandler.ErrorType errorType, String errorInfo) { }

    public void onSeekBegin(View v, int position) { }

    public void onProgressChanged(View v, int position) { }

    public void onSeekEnd(View v, int position) { }

    public void onSeekCancel(View v, int position) { }

    public void updateNetSpeed(long speed) { }

    public void onMenuTagSelected(AIWatchMenuView.MenuTabSelectedType type) { }

    public void setTipInfo(TipInfo tipInfo) {
        // Anything that is not an IOverlayParams, null included, clears the tip to null; otherwise
        // the tip is wrapped in a new OverlayParams.
        this.tip = tipInfo instanceof IOverlayParams ? new OverlayParams((IOverlayParams) tipInfo) : null;
    }

    public void hideTip() { }

    public boolean isAnimating() { return false; }

    public void releaseResources() { }

    public void setProgress(int progress, boolean force, boolean updateText) { }

    public void setMaxProgress(int maxProgress, int maxSeekableProgress) { }

    public void setHeadAndTailProgress(int headProgress, int tailProgress) { }

    public void setSecondaryProgress(int progress) { }

    public int getProgress() { return 0; }

    public void setPlayRate(int rate) { }

    public boolean isSupported(String feature) { return false; }

    public boolean onInterceptEvent(EventInterceptor eventInterceptor) { return false; }

    public void setSessionInfo(Bundle sessionInfo) { }

    public void setChannelCarousel(TVChannelCarousel tvChannelCarousel) { }

    public void setPlayerSetting(PlayerSetting playerSetting) { }

    protected String getPingbackType(boolean isFullScreen) { return ""; }

    protected String getKeyEventType(KeyEvent keyEvent) { return ""; }

    protected SeekbarListener getSeekbarListener() { return null; }

    public void updatePlayRate(int maxPlayRate, boolean isCanSupportAllPlayRate) { }

    public void updatePlayRateSupport(int playRate, int recommendedPlayRate) { }

    protected void onPlayRateChanged(int playRate) {
        // Only records the rate; CommonPlayerOverlay's menu reads it and shows 100 when it is 0 or
        // less.
        this.playRate = playRate;
    }

    public void notifyAction(int type, int subType, Object object) {
    }
}
