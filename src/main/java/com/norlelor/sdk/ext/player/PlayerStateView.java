/*
 * Callbacks a player view implements to show each playback state, including the ad and middle-ad
 * phases, which are given by index.
 */
package com.norlelor.sdk.ext.player;

public interface PlayerStateView {

    void showCompleted();

    void showLoading(String msg);

    void showPlaying(boolean fromPaused);

    void showPaused();

    void showStopped();

    void showMiddleAdEnd();

    void showMiddleAdPlaying(int index);

    void showAdPlaying(int index);
}
