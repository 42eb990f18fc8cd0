/*
 * Told of the player's new screen layout parameters; the default does nothing.
 */
package com.norlelor.video.lib.share.sdk.player;

import android.view.ViewGroup.LayoutParams;

public interface HostListener {
    default void onScreenLayoutChanged(LayoutParams layoutParams) {}

}
