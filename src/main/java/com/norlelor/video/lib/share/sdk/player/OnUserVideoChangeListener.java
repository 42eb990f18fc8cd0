/*
 * One abstract method, so a lambda can implement it as a listener.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Told of the video the user picks in the player's menu (an episode).
 */
public interface OnUserVideoChangeListener {
    void onVideoChange(IVideo video);
}
