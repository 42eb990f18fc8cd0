/*
 * Optional callbacks for a retry click and for the end of error handling; both are empty by
 * default.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface RetryAndFinishListener {
    default void onRetryClicked() {}
    default void onErrorFinished() {}

}
