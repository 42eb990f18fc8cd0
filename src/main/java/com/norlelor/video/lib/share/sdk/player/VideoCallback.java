/*
 * A single video event callback that takes a code and a video; it is empty by default.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public interface VideoCallback {
    default void onVideoEvent(int code, IVideo video) {}

}
