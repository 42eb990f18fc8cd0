/*
 * Every getter has a default, zero flags and null otherwise, so implementers override only what
 * they supply and readers check for null.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.sdk.player.ui.ErrorListener;

/** What an overlay shows with: flags, the error listener, the video and the player state. */
public interface IOverlayParams {
    default int getFlags() { return 0; }
    default ErrorListener getErrorListener() { return null; }
    default VideoInfo getVideoInfo() { return null; }
    default PlayerState getPlayerState() { return null; }

}
