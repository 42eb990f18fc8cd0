/*
 * Told of a retry click and of the error's end; both default to doing nothing.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface OnRetryAndFinishListener {
    default void onRetryClicked() {}
    default void onErrorFinished() {}

}
