/*
 * Adds a replay callback to ad completion; both default to doing nothing.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface OnUserReplayListener extends OnAdCompletionListener {
    default void onReplay() {}

}
