/*
 * Single test of an ad container's shown area against a given rectangle, true when the two
 * overlap.
 */
package com.norlelor.video.player.ui.ad;

import android.graphics.Rect;

/**
 * An ad container whose shown area can be tested against another ad's area.
 */
public interface AdOverlayContainer {
    boolean isOverLapped(Rect rect);
}
