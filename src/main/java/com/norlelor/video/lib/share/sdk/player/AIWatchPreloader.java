/*
 * Its PreloadCallback extends the callback package's one, so it can be handed to preloadAsync.
 */
package com.norlelor.video.lib.share.sdk.player;

/** The AI watch preloader's callback under the name the preloader gives it. */
public interface AIWatchPreloader {

    interface PreloadCallback extends com.norlelor.video.lib.share.sdk.player.callback.PreloadCallback {
    }
}
