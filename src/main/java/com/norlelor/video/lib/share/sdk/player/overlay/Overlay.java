/*
 * Lets a retry-and-finish listener be attached to an overlay.
 */
package com.norlelor.video.lib.share.sdk.player.overlay;

import com.norlelor.video.lib.share.sdk.player.RetryAndFinishListener;

public interface Overlay {
    void setRetryAndFinishListener(RetryAndFinishListener listener);

}
