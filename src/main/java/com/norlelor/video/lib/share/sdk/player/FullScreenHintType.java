/*
 * The two kinds of hint shown when the player is full screen.
 */
package com.norlelor.video.lib.share.sdk.player;

public enum FullScreenHintType {
    LIVE,
    THREE_DIMENSIONAL
}
