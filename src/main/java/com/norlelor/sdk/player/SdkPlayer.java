/*
 * A narrow player view that exposes only the position, plus listener types that turn IMediaPlayer
 * callbacks into SdkPlayer-typed ones. Each bridging default casts the player to SdkPlayer when it
 * is one, passes null otherwise, and then calls the matching SdkPlayer overload, so implementers
 * override the SdkPlayer forms. Since IMediaPlayer extends SdkPlayer, every IMediaPlayer passes
 * the cast.
 */
package com.norlelor.sdk.player;

/**
 * A media player of the sdk as its ad helpers see it (every IMediaPlayer is one); its listeners
 * get the player's events with the player as an SdkPlayer.
 */
public interface SdkPlayer {

    int getCurrentPosition();

    /** The play position; during ads the ad countdown reads it. */
    default int getPosition() {
        return getCurrentPosition();
    }

    /**
     * One object receives both signatures, so overriding an IMediaPlayer form below cuts off its
     * SdkPlayer form.
     */
    interface PlayerEventListener extends IMediaPlayer.PlayerEventListener {
        default void onAttached(SdkPlayer player, IMedia media) {
        }

        default void onMediaChanged(SdkPlayer player, IMedia media) {
        }

        default void onAdStarted(SdkPlayer player, IMedia media, int adType) {
        }

        default void onAdEnded(SdkPlayer player, IMedia media, int adType, boolean hasMoreAds) {
        }

        default void onPaused(SdkPlayer player, IMedia media) {
        }

        default void onResumed(SdkPlayer player, IMedia media) {
        }

        /**
         * No default here routes an IMediaPlayer callback to onMediaChanged, onBuffering,
         * onBufferStart, onSeekStarted or onSeekCompleted.
         */
        default void onBuffering(SdkPlayer player, IMedia media) {
        }

        default void onBufferStart(SdkPlayer player, IMedia media) {
        }

        default void onSeekStarted(SdkPlayer player, IMedia media, boolean fastSeek) {
        }

        default void onSeekCompleted(SdkPlayer player, IMedia media) {
        }

        default void onCompleted(SdkPlayer player, IMedia media) {
        }

        default boolean onError(SdkPlayer player, IMedia media, ISdkError error) {
            return false;
        }

        @Override
        default void onPreparing(IMediaPlayer player, IMedia media) {
            // Preparing maps to onAttached: the listener first learns of the media when
            // preparation starts.
            onAttached(player instanceof SdkPlayer ? (SdkPlayer) player : null, media);
        }

        @Override
        default void onAdStarted(IMediaPlayer player, IMedia media, int adType, boolean isPreAd) {
            onAdStarted(player instanceof SdkPlayer ? (SdkPlayer) player : null, media, adType);
        }

        @Override
        default void onAdEnd(IMediaPlayer player, IMedia media, int adType) {
            // hasMoreAds is always false on this path, since onAdEnd carries no such information.
            onAdEnded(player instanceof SdkPlayer ? (SdkPlayer) player : null, media, adType, false);
        }

        @Override
        default void onStarted(IMediaPlayer player, IMedia media, boolean isFirstStart) {
            // Any start, first or not, maps to onResumed and drops the isFirstStart flag; the
            // two-argument onStarted is not bridged.
            onResumed(player instanceof SdkPlayer ? (SdkPlayer) player : null, media);
        }

        @Override
        default void onPaused(IMediaPlayer player, IMedia media) {
            onPaused(player instanceof SdkPlayer ? (SdkPlayer) player : null, media);
        }

        @Override
        default void onCompleted(IMediaPlayer player, IMedia media) {
            onCompleted(player instanceof SdkPlayer ? (SdkPlayer) player : null, media);
        }

        @Override
        default boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
            // Returns the SdkPlayer form's result, false by default, as whether the error was
            // handled.
            return onError(player instanceof SdkPlayer ? (SdkPlayer) player : null, media, error);
        }
    }

    interface SdkPlayerListener extends IMediaPlayer.OnAdInfoListener {
        default void onAdInfo(SdkPlayer player, int type, Object data) {
        }

        default String onAdText(SdkPlayer player, int type, Object data) {
            return "";
        }

        @Override
        default void onAdInfo(IMediaPlayer player, int what, Object extra) {
            onAdInfo(player instanceof SdkPlayer ? (SdkPlayer) player : null, what, extra);
        }

        @Override
        default String getAdInfo(IMediaPlayer player, int what, Object extra) {
            // getAdInfo returns onAdText's string, so an ad listener supplies its text through
            // onAdText; the default empty string means no text.
            return onAdText(player instanceof SdkPlayer ? (SdkPlayer) player : null, what, extra);
        }
    }
}
