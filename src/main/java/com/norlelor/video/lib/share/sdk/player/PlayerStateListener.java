/*
 * Callbacks that follow one play through its states: preparing (with the video), prepared,
 * started, paused, completed, stopping and stopped. All are empty by default, so a listener
 * overrides only the states it cares about.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/** The state of the page's player as the page follows it (handed to the player in its playbill). */
public interface PlayerStateListener {
    default void onPreparing(IVideo video) {
    }

    default void onPrepared() {
    }

    default void onStarted() {
    }

    default void onPaused() {
    }

    default void onCompleted() {
    }

    default void onStopping() {
    }

    default void onStopped() {
    }
}
