/*
 * Told when an ad completes; the default does nothing. OnUserReplayListener extends it.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface OnAdCompletionListener {
    default void onAdCompletion() {}

}
