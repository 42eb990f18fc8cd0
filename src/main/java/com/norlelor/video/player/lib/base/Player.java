/*
 * Contract for a playback controller. It combines the media player's state, info and event
 * callbacks with the controller, state-provider and overlay-listener roles. Every event callback
 * has an empty default, so an implementation overrides only the ones it uses. onError answers
 * false and onExtraInfo answers null unless they are overridden. setPlayer feeds the session's
 * media player into addListener. Stream setters and reset are left to the implementation.
 */
package com.norlelor.video.player.lib.base;

import com.norlelor.sdk.player.BitStream;
import android.view.View;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.IOverlay;
import com.norlelor.video.lib.share.sdk.player.IPlayerController;
import com.norlelor.video.lib.share.sdk.player.IPlayerStateProvider;
import com.norlelor.video.lib.share.sdk.player.PlayerListener;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.ui.CarouselListener;

public interface Player extends IMediaPlayer.OnPlayerStateListener, IMediaPlayer.OnPlayerInfoListener,
        IMediaPlayer.PlayerEventListener, IPlayerController, IPlayerStateProvider, IOverlay.Listener {
    /**
     * Registers the listener that follows the player's events; setPlayer routes through here and
     * may pass null.
     */
    void addListener(PlayerEventListener mediaPlayer);

    /**
     * The media player of the session; one that follows the player's events takes it as its
     * listener.
     */
    default void setPlayer(IMediaPlayer mediaPlayer) {
        // A media player that does not implement PlayerEventListener makes this call
        // addListener(null), so implementations see null here.
        addListener(mediaPlayer instanceof PlayerEventListener ? (PlayerEventListener) mediaPlayer : null);
    }

    void reset();

    void setCarouselListener(CarouselListener carouselListener);

    void setPlayerListener(PlayerListener playerListener);

    void setStream(BitStream bitStream);

    void setStreamAt(int index, BitStream bitStream);

    void setStreams(BitStream currentStream, BitStream defaultStream);

    void setStreamsWithIndex(BitStream currentStream, BitStream defaultStream, int defaultStreamIndex);

    void setVideoProvider(IVideoProvider provider);

    void removeStream(BitStream stream);

    // The player's events, with the player as its event source; each taker keeps what it needs.
    default void onPreviewInfoReady(PlayerEventListener player, IMedia video, int previewType, int bitStream) {
    }

    default void onAdStarted(PlayerEventListener player, IMedia video, int type) {
    }

    default void onCarouselAdStarted(PlayerEventListener player, IMedia video, int type, boolean carouselMode) {
    }

    default void onCompleted(PlayerEventListener player, IMedia video) {
    }

    /**
     * Default result is false; an implementation returns its own value once it overrides this.
     */
    default boolean onError(PlayerEventListener player, IMedia video, ISdkError error) {
        return false;
    }

    default void onRendered(PlayerEventListener player, IMedia video) {
    }

    default void onPrepared(PlayerEventListener player, IMedia video) {
    }

    default void onPlayStart(PlayerEventListener player, IMedia video) {
    }

    default void onBuffering(PlayerEventListener player, IMedia video) {
    }

    default void onBufferStateChanged(PlayerEventListener player, IMedia video, boolean isBuffering) {
    }

    default void onVideoSizeChanged(PlayerEventListener player, IMedia video) {
    }

    default void onStopping(PlayerEventListener player, IMedia video) {
    }

    default void onPlayEnd(PlayerEventListener player, IMedia video) {
    }

    default void onAdInfo(PlayerEventListener player, int what, Object extra) {
    }

    /**
     * Default gives no extra info (null) for any what/extra pair.
     */
    default String onExtraInfo(PlayerEventListener player, int what, Object extra) {
        return null;
    }

    /**
     * This callback and the three after it carry no event-source player, unlike the ones above.
     */
    default void onPlayRateSupported(int vipType, boolean support) {
    }

    default void onEvent(int msg, int arg) {
    }

    default void onReady(int arg, IVideo video) {
    }

    default void onSkipChange(View footer, boolean end) {
    }
}
