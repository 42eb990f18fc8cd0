/*
 * Wraps one existing view and drives only its visibility. The show methods make it VISIBLE or
 * GONE, and hide always makes it GONE. The owner sets the expanded flag, and isActive combines
 * that flag with the current visibility. The listener is only stored here for the owner.
 */
package com.norlelor.video.app.player.ui.widget.views;

import android.view.View;

/**
 * Shows and hides the seek bar of the full-screen controller for each panel: expanded (with
 * times) or slim, and tells its owner while the user seeks.
 */
public class PlayerSeekBar {
    private final View view;
    private SeekBarCallback listener;
    /**
     * Set only by setExpanded, so visibility alone never makes the bar active.
     */
    private boolean expanded;

    public PlayerSeekBar(View view) {
        this.view = view;
    }

    public void setListener(SeekBarCallback listener) {
        this.listener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Shows the bar for the title's panels; isPause tells that the play is paused (the bar then
     * stays), slim that only the bar is wanted and focus that it takes the focus.
     */
    public void showSeekBar(boolean isPause, boolean show, boolean slim, boolean focus) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        // Focus is requested only when the bar is actually shown, because a GONE view cannot take
        // focus.
        if (show && focus) {
            view.requestFocus();
        }
    }

    /**
     * Shows the bar under a panel (the down, menu or seek panel).
     */
    public void showForPanel(boolean isPause, String panel) {
        view.setVisibility(View.VISIBLE);
    }

    public void showJustLook(boolean isPause, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Active while shown expanded, the state in which the owner's hide timer runs.
     */
    public boolean isActive() {
        return expanded && isVisible();
    }

    public void hide(boolean animate) {
        view.setVisibility(View.GONE);
    }
}
