/*
 * Defines the player UI contract. A view receives the video, playback state, bit streams, star
 * value points, carousel data and many user-action listeners, and exposes controls such as
 * prepare, play, pause, seek, stop and retry. It also extends many SDK player interfaces, so one
 * object serves as state view, overlay and listener at once. Default methods let an implementation
 * supply only the abstract core: some forward to an abstract method under another name, and the
 * rest do nothing or return null or false.
 */
package com.norlelor.video.lib.share.sdk.player.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.norlelor.sdk.ext.player.AdPlayerController;
import com.norlelor.sdk.ext.player.PlayerStateView;
import com.norlelor.sdk.ext.player.ThreeDimensionalControl;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.PlayerUi;
import com.norlelor.sdk.player.OnPlayerStateChangedListener;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.lib.share.sdk.event.SpecialEventCallback;
import com.norlelor.video.lib.share.sdk.player.FullScreenHintType;
import com.norlelor.video.lib.share.sdk.player.OnAIProgramChangeListener;
import com.norlelor.video.lib.share.sdk.player.OnPlayerInfoListener;
import com.norlelor.video.lib.share.sdk.player.OnPlayerProgressListener;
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
import com.norlelor.video.lib.share.sdk.player.PlayerEventNotifier;
import com.norlelor.video.lib.share.sdk.player.PlayerOverlay;
import com.norlelor.video.lib.share.sdk.player.ProgressOverlay;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;
import java.util.Map;

public interface PlayerView extends PlayerStateView, ThreeDimensionalControl, OnPlayerStateChangedListener,
		SpecialEventCallback, PlayerEventNotifier.Listener, PlayerOverlay, PlayerOverlay.Listener,
		OnPlayerProgressListener, OnPlayerInfoListener, IVideoOverlay, PlayerUi, ProgressOverlay
{
	public void setState(int state);

	/**
	 * Also receives every notifyAction call through that default, with the same arguments.
	 */
	public void notifyEvent(int what, int arg, Object extra);

	public void setExtras(Bundle extras);

	public void setAdPlayerController(
			AdPlayerController adPlayerController);

	public void setStarValuePoint(IStarValuePoint point,
			long currentPosition);

	public void setCarousel(TVChannelCarousel carousel2);

	public void setFullScreenHintType(FullScreenHintType landscapeWaterMark);

	public void setOnAIProgramChangeListener(OnAIProgramChangeListener l);

	public void setSourceType(SourceType fun);

	public void setOnUserPlayPauseListener(OnUserPlayPauseListener listener);

	public void setOnUserSeekListener(OnUserSeekListener listener);

	public void setOnUserBitStreamChangeListener(OnUserBitStreamChangeListener listener);

	public void setOnUserSkipHeadTailChangeListener(OnUserSkipHeadTailChangeListener listener);

	public void setOnUserVideoChangeListener(OnUserVideoChangeListener listener);

	public void setOnUserChannelChangeListener(OnUserChannelChangeListener listener);

	public void setOnUserRateChangeListener(OnUserRateChangeListener listener);

	public void setOnScreenModeChangeListener(OnScreenModeChangeListener listener);

	public void setOnRedirectOutPageListener(OnRedirectOutPageListener listener);

	public void setVideo(IVideo sdkVideo);

	/**
	 * Also reached through the setOnEventListener default.
	 */
	public void setEventHandler(EventHandler eventHandler);

	public void setAdStateListener(AdStateListener adStateListener);

	public void setCarouselListener(CarouselListener carouselListener);

	public void setOnViewSceneChangedListener(OnViewSceneChangedListener listener);

	public void setString(String flag);

	public void setCarouselTags(List<TVChannelCarouselTag> carouselTags);

	/**
	 * Also reached through the updateBitStreams default, which passes both arguments unchanged.
	 */
	public void setBitStreams(List<BitStream> bitStreamList,
			BitStream bitStream);

	/**
	 * Also reached through the updatePlayerParams default.
	 */
	public void setParams(Map<String, String> params);

	public void setRatio(boolean b, float f);

	/**
	 * Also reached through the updateCurrentStar default.
	 */
	public void setStarValuePointEnabled(boolean b, IStarValuePoint starValuePoint);

	/**
	 * Also reached through the dispatchKeyEvent default, which returns this method's result.
	 */
	public boolean handleKeyEvent(KeyEvent event);

	public boolean addActionListener(OnActionListener actionListener);

	public void reset();

	public void updateStarValuePoint(IStarValuePoint star,
			long currentPosition);

	public void playVideo(IVideo nextVideo);

	/**
	 * Also reached through the setStarList default.
	 */
	public void setStarValuePoints(List<IStarValuePoint> stars);

	public void setLocked(boolean b);

	public boolean containsTag(String tag);

	public void stop();

	public void pause();

	public void seekTo(int i);

	/**
	 * End of the hideAllViews to hideAll chain unless one of those is overridden.
	 */
	public void hide();

	public void show();

	public void retry();

	public boolean isPlaying();

	public boolean isFullScreen();

	public void removeStarValuePoint(IStarValuePoint star,
			long currentPosition);

	public void prepareVideo(IVideo nextVideo);

	public void setMuted(boolean b);

	/**
	 * Receives showBuffering with true and both hideBuffering and hideLoading with false through
	 * their defaults.
	 */
	public void setLoading(boolean b);

	// Members the players call that a view may leave out: by default they do nothing.

	@Override
	default com.norlelor.sdk.player.VideoSurfaceView getVideoSurfaceView() {
		// No surface by default; callers of getVideoSurfaceView get null unless the view overrides
		// it.
		return null;
	}

	/**
	 * A view that overrides only handleKeyEvent gets the same handling and result through both
	 * entry points.
	 */
	default boolean dispatchKeyEvent(KeyEvent event) {
		return handleKeyEvent(event);
	}

	default void hideAll() {
		hide();
	}

	/**
	 * hideAllViews goes through hideAll, so overriding hideAll alone changes both calls; by
	 * default both end in hide.
	 */
	default void hideAllViews() {
		hideAll();
	}

	/**
	 * With these defaults, buffering and loading share one flag: after showBuffering, a
	 * hideLoading call also passes false to setLoading.
	 */
	default void showBuffering() {
		setLoading(true);
	}

	default void hideBuffering() {
		setLoading(false);
	}

	default void hideLoading() {
		setLoading(false);
	}

	/**
	 * Tip and error hooks are empty, so showing a tip or error needs the view to override both its
	 * show and hide halves.
	 */
	default void hideTip() {
	}

	default void showTip(com.norlelor.video.lib.share.sdk.player.IHint hint) {
	}

	default void showError() {
	}

	default void hideError() {
	}

	/**
	 * Reports no panel shown unless the view overrides this.
	 */
	default boolean isPanelShown() {
		return false;
	}

	/**
	 * Alias for notifyEvent with the same arguments.
	 */
	default void notifyAction(int what, int arg, Object extra) {
		notifyEvent(what, arg, extra);
	}

	/**
	 * Network and star-cut notifications are dropped unless the view overrides these hooks.
	 */
	default void onNetworkChanged(int state) {
	}

	default void onStarCutStarted(IStarValuePoint star, long position) {
	}

	default void onStarCutStopped(IStarValuePoint star, long position) {
	}

	default void onStarCutCompleted(IStarValuePoint star, long position) {
	}

	/**
	 * Does nothing by default; a view that needs cleanup on release overrides this.
	 */
	default void release() {
	}

	/**
	 * Album id, neighbouring videos, playback activity and VIP reason are ignored unless the view
	 * overrides these setters.
	 */
	default void setAlbumId(String albumId) {
	}

	default void setNextVideo(IVideo video) {
	}

	default void setPreviousVideo(IVideo video) {
	}

	default void setPlaybackActive(boolean active) {
	}

	default void setVipInvalidReason(int reason) {
	}

	/**
	 * These defaults forward under another name: star list to setStarValuePoints, bit streams to
	 * setBitStreams, the current star to setStarValuePointEnabled, params to setParams, the event
	 * listener to setEventHandler.
	 */
	default void setStarList(List<IStarValuePoint> stars) {
		setStarValuePoints(stars);
	}

	default void updateBitStreams(List<BitStream> bitStreams, BitStream current) {
		setBitStreams(bitStreams, current);
	}

	default void updateCurrentStar(boolean enabled, IStarValuePoint star) {
		setStarValuePointEnabled(enabled, star);
	}

	default void updatePlayerParams(Map<String, String> params) {
		setParams(params);
	}

	default void setOnEventListener(EventHandler handler) {
		setEventHandler(handler);
	}

	/**
	 * These listener setters drop the listener, so it is never called unless the view overrides
	 * the setter to keep it.
	 */
	default void setOnFullScreenInfoListener(com.norlelor.video.lib.share.sdk.player.OnFullScreenInfoListener listener) {
	}

	default void setOnHintChangedListener(com.norlelor.video.lib.share.sdk.player.OnHintChangedListener listener) {
	}

	default void setOnLoopListener(com.norlelor.video.lib.share.sdk.player.OnLoopListener listener) {
	}

	default void setOnSingleMovieLoopListener(com.norlelor.video.lib.share.sdk.player.OnSingleMovieLoopListener listener) {
	}

	default void setOnSpeedChangeListener(com.norlelor.video.lib.share.sdk.player.OnSpeedChangeListener listener) {
	}

	default void setOnSpeedListener(com.norlelor.video.lib.share.sdk.player.OnSpeedListener listener) {
	}

	default void setOnUiStateListener(com.norlelor.video.lib.share.sdk.player.OnUiStateListener listener) {
	}

	default void setOnUserChangeVideoRatioListener(com.norlelor.video.lib.share.sdk.player.OnUserChangeVideoRatioListener listener) {
	}

	default void setOnVideoViewListener(com.norlelor.video.lib.share.sdk.player.OnVideoViewListener listener) {
	}
}
