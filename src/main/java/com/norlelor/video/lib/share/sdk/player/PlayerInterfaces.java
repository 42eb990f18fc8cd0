/*
 * Holds only an empty nested PreloadCallback, separate from the callback package's
 * PreloadCallback.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface PlayerInterfaces {

    interface PreloadCallback {

    }
}
