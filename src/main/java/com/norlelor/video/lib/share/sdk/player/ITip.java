/*
 * A tip adds its type, duration, config and error listener (getRunnable) to the overlay
 * parameters.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.sdk.player.ui.ErrorListener;

public interface ITip extends IOverlayParams, IHint {
    TipType getType();
    int getDuration();
    TipConfig getConfig();
    ErrorListener getRunnable();

}
