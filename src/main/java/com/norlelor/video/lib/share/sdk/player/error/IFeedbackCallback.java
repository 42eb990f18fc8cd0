/*
 * Supplies text for feedback; by default it is the empty string, never null.
 */
package com.norlelor.video.lib.share.sdk.player.error;

public interface IFeedbackCallback {
    default String onPrepareFeedback() { return ""; }

}
