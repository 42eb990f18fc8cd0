/*
 * Told the url of a ready seek preview; the default does nothing.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface OnSeekPreviewListener {
    default void onSeekPreviewReady(String url) {}

}
