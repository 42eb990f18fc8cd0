/*
 * Every method has a default, so an implementation overrides only what it supports. The defaults
 * do nothing and report an idle player with no position, no duration and no video. A few defaults
 * route to another method, so overriding the target changes both.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import android.view.KeyEvent;
import java.util.List;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.PlayerUi;
import com.norlelor.sdk.player.ScreenMode;

/** The video player a page embeds: what it plays, how it is driven and what it reports. */
public interface GalaPlayer {
    default void setHostListener(HostListener listener) {}
    default void setOnReleaseListener(PlayerLifecycleListener listener) {}
    default void changeScreenMode(ScreenMode screenMode) {}
    default void switchVideo(IVideo video, String tvId) {}
    default void switchPlaylist(PlayParams params) {}
    /**
     * The default consumes no key, so unhandled keys return false to the caller.
     */
    default boolean handleKeyEvent(KeyEvent keyEvent) { return false; }
    default void releasePlayer() {}
    default int getPosition() { return 0; }
    default void start(int pos) {}
    default void replay() {}
    default void switchBitStream(BitStream bitStream) {}
    /**
     * Null by default, as are getSource, getSourceType, getPlayerUi, getPlayerListener,
     * getSceneActions and getVideoOverlay, so callers check for null.
     */
    default IVideo getVideo() { return null; }
    default IVideo getSource() { return null; }
    default SourceType getSourceType() { return null; }
    default boolean isPlaying() { return false; }
    default boolean isPaused() { return false; }
    default boolean isCompleted() { return false; }
    default int getDuration() { return 0; }
    default void onErrorClicked() {}
    /**
     * addToPlaylist, setPushPlaylist, updateVideoList, updatePlayList and clearPlaylist all do
     * nothing by default, so a player without list support keeps no list.
     */
    default void addToPlaylist(List<Album> newList) {}
    default void setOnRedirectOutPageListener(BuyHandler listener) {}
    default void handleErrorFinished() {}
    default void setCarouselHelper(CarouselHelper movieHelper) {}
    default void setMultiScreenStateListener(MultiScreenStateListener msListener) {}
    /**
     * False by default even after suspend, which also does nothing until overridden.
     */
    default boolean isSuspended() { return false; }
    default void suspend() {}
    default void restore() {}
    default void setPushPlaylist(List<Album> playlist) {}
    default void pause() {}
    default void resume() {}
    default PlayerUi getPlayerUi() { return null; }
    default PlayerListener getPlayerListener() { return null; }
    /**
     * Forwards to handleKeyEvent, so overriding that one method serves both entry points; by
     * default the result is false, leaving the event unhandled.
     */
    default boolean dispatchKeyEvent(KeyEvent event) { return handleKeyEvent(event); }
    /** The release that pages holding the player call: the player releases itself. */
    default void release() { releasePlayer(); }
    default List<ISceneActionData> getSceneActions() { return null; }
    /**
     * Same value as getPosition, which is 0 unless overridden.
     */
    default int getCurrentPosition() { return getPosition(); }
    default void prepare() {}
    default void updateVideoList(List<Album> videoList) {}
    default void updatePlayList(List<Album> playList) {}
    default void clearPlaylist() {}
    default void setSeekPreviewer(SeekPreviewer seekPreviewer) {}
    default void setOnSeekPreviewListener(OnSeekPreviewListener listener) {}
    default void setErrorInfo(ErrorInfo errorInfo) {}
    default void setOnMultiScreenStateChangeListener(OnMultiScreenStateChangeListener listener) {}
    default void setOnExtraEventListener(OnExtraEventListener listener) {}
    default void onShow() {}
    default void onHide() {}
    default IVideoOverlay getVideoOverlay() { return null; }
    /**
     * Likewise stays false after enableInteraction unless both are overridden.
     */
    default boolean isInteractive() { return false; }
    default void enableInteraction() {}
    default void disableInteraction() {}
}
