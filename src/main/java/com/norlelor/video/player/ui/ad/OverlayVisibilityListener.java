/*
 * Pair of callbacks that VisibilityNotifier calls once per real change of state.
 */
package com.norlelor.video.player.ui.ad;

/**
 * Told when an ad overlay becomes visible or gone.
 */
public interface OverlayVisibilityListener {
    void onVisible();

    void onGone();
}
