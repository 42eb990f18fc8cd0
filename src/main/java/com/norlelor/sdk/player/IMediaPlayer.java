/*
 * Splits the player contract into two kinds of member. The abstract members are what each player
 * must supply: data source, display, transport, queries and listener setters. The default methods
 * fill gaps in three ways: some derive a value from the abstract ones (getCachePosition,
 * getStoppedPosition, getDataModel), some forward an old name to a new one (resume to start,
 * setPlayerEventListener to setOnPlayerEventListener, onSleeped to onSleep), and the rest return a
 * neutral value or do nothing. The listener types are nested here, and several add no members and
 * act only as other names, so one listener object fits wherever any of those names is expected.
 */
package com.norlelor.sdk.player;

import com.norlelor.sdk.player.listener.OnBufferListener;
import com.norlelor.sdk.player.listener.OnErrorListener;
import com.norlelor.sdk.player.listener.OnInfoListener;
import com.norlelor.sdk.player.listener.OnPlayRateSupportedListener;
import com.norlelor.sdk.player.listener.OnProgressListener;
import com.norlelor.sdk.player.listener.OnSeekListener;
import com.norlelor.sdk.player.listener.OnStartListener;
import com.norlelor.sdk.player.listener.OnStateListener;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerView;

import java.util.List;

/**
 * The media player the video player drives: data source, display, playback control and the
 * listeners it reports to. Player implementations (AbsPlayer and its subclasses) implement the
 * abstract members; the listener callbacks have empty defaults so a listener takes only what it
 * needs.
 */
public interface IMediaPlayer extends SdkPlayer {

    /**
     * Sets the media to prepare; getDataSource reads it back and the default getDataModel returns
     * it.
     */
    void setDataSource(IMedia media);

    /**
     * Holds the media meant to follow the current one, read back by getNextDataSource.
     */
    void setNextDataSource(IMedia media);

    IMedia getDataSource();

    IMedia getNextDataSource();

    /**
     * The PlayerView overload below calls this only for views that are also IVideoOverlay; other
     * views never reach it through that path.
     */
    void setDisplay(IVideoOverlay display);

    PlayerCore getAdOverlay();

    int getPlayerType();

    void setPlaybackOffset(int offset);

    void setFormat(String format);

    void setVideoRatio(int ratio);

    /**
     * Generic command entry: what picks the operation, and param carries its typed arguments in a
     * Parameter.
     */
    void invokeOperation(int what, Parameter param);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    void sleep();

    void wakeUp();

    /**
     * Takes a long position, while getCurrentPosition and getDuration report an int.
     */
    void seekTo(long position);

    void switchBitStream(BitStream bitStream);

    void cancelSwitchBitStream();

    void skipAd(int adType, int adId);

    void setSkipEnabled(boolean enable);

    void setDisplayMode(int mode);

    /**
     * Base for the getStoppedPosition default here and for SdkPlayer.getPosition.
     */
    int getCurrentPosition();

    int getDuration();

    /**
     * A percentage; getCachePosition divides by 100 to turn it into a position.
     */
    int getCachePercent();

    int getAdCountDown();

    boolean isPlaying();

    boolean isAdPlaying();

    boolean isSeekable();

    boolean isSupportBitStreamSwitch();

    int getAbility();

    String getPlayerName();

    int getBitStreamLevel();

    /**
     * setPlayerEventListener forwards here, so a player keeps this listener in one place.
     */
    void setOnPlayerEventListener(PlayerEventListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnAdInfoListener(OnAdInfoListener listener);

    void setOnBitStreamInfoListener(OnBitStreamInfoListener listener);

    void setOnPreviewInfoListener(OnPreviewInfoListener listener);

    void setOnBufferChangedListener(OnBufferChangedListener listener);

    void setOnHeaderTailerInfoListener(OnHeaderTailerInfoListener listener);

    void setOnSeekPreviewListener(OnSeekPreviewListener listener);

    void setOnBitStreamChangedListener(OnBitStreamChangedListener listener);

    void setOnExtraInfoListener(OnExtraInfoListener listener);

    void setOnStarValuePointsInfoListener(OnStarValuePointsInfoListener listener);

    void setOnSeekChangedListener(OnSeekChangedListener listener);

    void setOnPlayNextListener(OnPlayNextListener listener);

    void setOnVideoStartRenderingListener(OnVideoStartRenderingListener listener);

    void setOnAdFlagChangedListener(OnAdFlagChangedListener listener);

    void setOnPlaybackEventListener(OnPlaybackEventListener listener);

    /** A player view that is also a video overlay is shown through setDisplay(IVideoOverlay). */
    default void setDisplay(PlayerView view) {
        // A null view fails instanceof, so it is ignored instead of clearing the display.
        if (view instanceof IVideoOverlay) {
            setDisplay((IVideoOverlay) view);
        }
    }

    default Object getDataModel() {
        return getDataSource();
    }

    default Object getPlayerInfo() {
        return null;
    }

    default int getCachePosition() {
        // Multiplies before dividing so integer division keeps precision: duration 120000 and 25
        // percent give 120000 * 25 / 100 = 30000. The product is an int, so this holds only while
        // duration times percent fits in the int range.
        return getDuration() * getCachePercent() / 100;
    }

    default int getPlayerState() {
        // Reports state 0 for any player that does not track its state.
        return 0;
    }

    default int getStoppedPosition() {
        // Without an override, the stopped position is the current position at the moment of the
        // call.
        return getCurrentPosition();
    }

    default String getPlayerMode() {
        return "";
    }

    /**
     * isPaused and isSleeping stay false even after pause or sleep, unless the player overrides
     * them.
     */
    default boolean isPaused() {
        return false;
    }

    default boolean isSleeping() {
        return false;
    }

    default void resume() {
        // resume is simply start unless a player overrides it.
        start();
    }

    /**
     * These interaction, audio and star defaults do nothing. Calls on a player that lacks these
     * features are silently dropped, and isInteractive stays false.
     */
    default void setJustCareStarId(String starId) {
    }

    default void switchAudioType(int audioType) {
    }

    default boolean isInteractive() {
        return false;
    }

    default void enableInteraction() {
    }

    default void disableInteraction() {
    }

    /**
     * No-op default: unless a player overrides it, the listener is dropped and gets no calls.
     */
    default void setOnStateChangedListener(OnStateChangedListener listener) {
    }

    default void setOnCompletionListener(OnCompletionListener listener) {
    }

    default void setPlayerEventListener(PlayerEventListener listener) {
        // Alias of setOnPlayerEventListener. Because PlayerEventListener extends
        // OnStateChangedListener, the object passed can take state callbacks too.
        setOnPlayerEventListener(listener);
    }

    /**
     * This and every listener setter after it is a no-op by default: a listener passed in is kept
     * only if the player overrides that setter.
     */
    default void setOnTrackListener(OnTrackListener listener) {
    }

    default void setOnPlaybackListener(OnPlaybackListener listener) {
    }

    default void setOnBufferListener(OnBufferListener listener) {
    }

    default void setOnStartListener(OnStartListener listener) {
    }

    default void setOnErrorListener(OnErrorListener listener) {
    }

    default void setOnInfoListener(OnInfoListener listener) {
    }

    default void setOnProgressListener(OnProgressListener listener) {
    }

    default void setOnPlayRateSupportedListener(OnPlayRateSupportedListener listener) {
    }

    default void setOnSeekListener(OnSeekListener listener) {
    }

    default void setOnStateListener(OnStateListener listener) {
    }

    /**
     * Playback states of the media: preparing, ads, started, paused, seek, completed, stopped,
     * errors. Listeners take what they need.
     */
    interface OnStateChangedListener {
        default void onPreparing(IMediaPlayer player, IMedia media) {
        }

        default void onPrepared(IMediaPlayer player, IMedia media) {
        }

        default void onAdStarted(IMediaPlayer player, IMedia media, int adType, boolean isPreAd) {
        }

        default void onAdEnd(IMediaPlayer player, IMedia media, int adType) {
        }

        /**
         * One of two onStarted overloads; the other, without isFirstStart, comes further down.
         * Neither calls the other, so a listener must override the one the player actually calls.
         */
        default void onStarted(IMediaPlayer player, IMedia media, boolean isFirstStart) {
        }

        default void onPaused(IMediaPlayer player, IMedia media) {
        }

        /**
         * Forwards to onSleep, so overriding onSleep catches both names; overriding onSleeped
         * instead skips onSleep.
         */
        default void onSleeped(IMediaPlayer player, IMedia media) {
            onSleep(player, media);
        }

        default void onSleep(IMediaPlayer player, IMedia media) {
        }

        /**
         * Forwards to onWakeUp. The differently spelled onWakeup near the end is an independent
         * empty method that neither of these calls.
         */
        default void onWakeuped(IMediaPlayer player, IMedia media) {
            onWakeUp(player, media);
        }

        default void onWakeUp(IMediaPlayer player, IMedia media) {
        }

        default void onCompleted(IMediaPlayer player, IMedia media) {
        }

        default void onStopping(IMediaPlayer player, IMedia media) {
        }

        default void onStopped(IMediaPlayer player, IMedia media) {
        }

        /**
         * The boolean reports whether the listener handled the error; it is false by default.
         */
        default boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
            return false;
        }

        default void onPlayNext(IMediaPlayer player, IMedia media) {
        }

        default void onVideoSwitched(IMediaPlayer player, IMedia media, boolean trialToVip) {
        }

        default void onStarted(IMediaPlayer player, IMedia media) {
        }

        /**
         * A pause callback with the position and a user flag, separate from the two-argument
         * onPaused above.
         */
        default void onPaused(IMediaPlayer player, IMedia media, int position, boolean fromUser) {
        }

        default void onSeekCompleted(IMediaPlayer player, IMedia media, int position) {
        }

        /**
         * Reports the ad state as a single flag, alongside the separate onAdStarted and onAdEnd
         * callbacks.
         */
        default void onAdStateChanged(IMediaPlayer player, IMedia media, boolean isAd) {
        }

        default void onWakeup(IMediaPlayer player, IMedia media) {
        }
    }

    /** The playback states as the player reports them to its state listeners. */
    interface PlayerEventListener extends OnStateChangedListener, com.norlelor.sdk.player.listener.PlayerEventListener {
    }

    /**
     * Empty sub-interfaces such as this one only rename a listener type and add nothing.
     */
    interface StateListener extends OnStateChangedListener {
    }

    interface OnPlayerStateListener extends PlayerEventListener {
    }

    interface OnAdStateChangedListener {
        /**
         * The same ad callbacks as in OnStateChangedListener, for a listener that wants only ads.
         */
        default void onAdStarted(IMediaPlayer player, IMedia media, int adType, boolean isPreAd) {
        }

        default void onAdEnd(IMediaPlayer player, IMedia media, int adType) {
        }
    }

    interface OnCompletionListener {
        default void onCompleted(IMediaPlayer player, IMedia media) {
        }
    }

    interface PlaybackListener {
        default void onStarted(IMediaPlayer player, IMedia media, int position) {
        }

        default void onResumed(IMediaPlayer player, IMedia media, boolean fromUser) {
        }

        default void onInterrupted(IMediaPlayer player, IMedia media, int reason, boolean fromUser) {
        }

        /**
         * A class implementing both this and OnSeekChangedListener inherits two clashing
         * onSeekStarted and onSeekCompleted defaults and must override them. The same applies to
         * onBufferEnd with OnBufferChangedListener.
         */
        default void onSeekStarted(IMediaPlayer player, IMedia media, int position) {
        }

        default void onSeekCompleted(IMediaPlayer player, IMedia media, int position) {
        }

        default void onBufferStarted(IMediaPlayer player, IMedia media) {
        }

        default void onBufferEnd(IMediaPlayer player, IMedia media) {
        }
    }

    interface OnPlaybackListener extends PlaybackListener {
    }

    interface OnPlaybackEventListener extends PlaybackListener {
    }

    interface OnTrackListener {
        default void onTrackChanged(IMediaPlayer player, IMedia media, int type) {
        }
    }

    interface OnVideoSizeChangedListener {
        default void onVideoSizeChanged(IMediaPlayer player, IMedia media, int width, int height) {
        }
    }

    interface OnAdInfoListener {
        default void onAdInfo(IMediaPlayer player, int what, Object extra) {
        }

        /**
         * Returns a text for an ad event; the empty string is the default.
         */
        default String getAdInfo(IMediaPlayer player, int what, Object extra) {
            return "";
        }
    }

    interface OnBitStreamInfoListener {
        /**
         * The old name forwards to onBitStreamListUpdate, so overriding the latter catches both.
         */
        default void onBitStreamListUpdated(IMediaPlayer player, IMedia media, List<BitStream> bitStreams) {
            onBitStreamListUpdate(player, media, bitStreams);
        }

        default void onBitStreamListUpdate(IMediaPlayer player, IMedia media, List<BitStream> bitStreams) {
        }

        default void onBitStreamSelected(IMediaPlayer player, IMedia media, BitStream bitStream) {
        }
    }

    interface OnPreviewInfoListener {
        default void onPreviewInfoReady(IMediaPlayer player, IMedia media, int previewType, int previewTimeMs) {
        }
    }

    interface OnBufferChangedListener {
        /**
         * onBufferStarted forwards to onBufferStart; onBufferEnd has no alias.
         */
        default void onBufferStarted(IMediaPlayer player, IMedia media) {
            onBufferStart(player, media);
        }

        default void onBufferStart(IMediaPlayer player, IMedia media) {
        }

        default void onBufferEnd(IMediaPlayer player, IMedia media) {
        }
    }

    interface OnHeaderTailerInfoListener {
        default void onHeaderTailerInfoReady(IMediaPlayer player, IMedia media, int headerTime, int tailerTime) {
        }
    }

    interface OnSeekPreviewListener {
        default void onSeekPreviewReady(String url) {
        }
    }

    interface OnBitStreamChangedListener {
        /**
         * onBitStreamChanging carries both streams and a type; onBitStreamChanged carries only one
         * stream.
         */
        default void onBitStreamChanging(IMediaPlayer player, IMedia media, BitStream from, BitStream to, int type) {
        }

        default void onBitStreamChanged(IMediaPlayer player, IMedia media, BitStream bitStream) {
        }
    }

    interface OnExtraInfoListener {
        /**
         * Extra info comes as a string tag and a long value, with separate calls for a report, a
         * change and a removal.
         */
        default void onExtraInfo(IMediaPlayer player, IMedia media, String tag, long value) {
        }

        default void onExtraInfoChanged(IMediaPlayer player, IMedia media, String tag, long value) {
        }

        default void onExtraInfoRemoved(IMediaPlayer player, IMedia media, String tag, long value) {
        }
    }

    interface OnStarValuePointsInfoListener {
        /**
         * Carries the same payload as OnStarValuePointsInfoReadyListener under a different method
         * name; neither forwards to the other.
         */
        default void onStarValuePointsReady(IMediaPlayer player, IMedia media, List<IStarValuePoint> points) {
        }
    }

    interface OnStarValuePointsInfoReadyListener {
        default void onStarValuePointsInfoReady(IMediaPlayer player, IMedia media, List<IStarValuePoint> points) {
        }
    }

    interface OnStarsCutPlaybackStateChangedListener {
        /**
         * Star-cut events identify the star by id and carry a long time.
         */
        default void onStarted(IMediaPlayer player, IMedia media, String starId, long time) {
        }

        default void onStopped(IMediaPlayer player, IMedia media, String starId, long time) {
        }

        default void onCompleted(IMediaPlayer player, IMedia media, String starId, long time) {
        }
    }

    interface OnSeekChangedListener {
        default void onSeekStarted(IMediaPlayer player, IMedia media, int position) {
        }

        default void onSeekCompleted(IMediaPlayer player, IMedia media, int position) {
        }
    }

    interface OnPlayNextListener {
        default void onPlayNext(IMediaPlayer player, IMedia media) {
        }
    }

    interface OnVideoStartRenderingListener {
        default void onVideoStartRendering(IMediaPlayer player, IMedia media) {
        }
    }

    interface OnAdFlagChangedListener {
        default void onAdFlagChanged(IMediaPlayer player, boolean adFlag) {
        }
    }

    interface OnInfoListener {
        default void onInfo(IMediaPlayer player, IMedia media, int what, Object extra) {
        }
    }

    interface OnPlayerInfoListener extends OnInfoListener {
    }
}
