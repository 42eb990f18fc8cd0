/*
 * Callbacks through which the player reports its progress to the page that hosts it: preparing,
 * starting, switching and changing videos, ad start and end, screen mode changes, finish and stop.
 * Every method has an empty default, so a page overrides only the events it needs.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/** What the video player tells the page that shows it. */
public interface PlayerEventListener {
    default void onPrepared() {
    }

    default void onVideoStarted(IVideo video) {
    }

    default void onVideoSwitched(IVideo video, int error) {
    }

    default void onVideoChanged(IVideo video, int reason) {
    }

    default void onAdStarted() {
    }

    default void onAdEnd() {
    }

    default void onScreenModeSwitched(ScreenMode mode) {
    }

    default void onPlaybackFinished() {
    }

    default void onStopped() {
    }

    /** Returns true when the page handles the error itself. */
    default boolean onError(IVideo video, ISdkError error) {
        // By default the page does not claim the error, so it is left to the player.
        return false;
    }
}
