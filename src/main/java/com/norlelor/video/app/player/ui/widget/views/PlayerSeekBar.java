package com.norlelor.video.app.player.ui.widget.views;

import android.view.View;

/**
 * Shows and hides the seek bar of the full-screen controller for each panel: expanded (with
 * times) or slim, and tells its owner while the user seeks.
 */
public class PlayerSeekBar {
    private final View view;
    private SeekBarCallback listener;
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
     * Shows the bar; seeking keeps it shown by stopping the owner's hide timer.
     */
    public void showSeekBar(boolean show, boolean focus, boolean justLook, boolean seeking) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && focus) {
            view.requestFocus();
        }
        if (seeking && listener != null) {
            listener.cancelAutoHide();
        }
    }

    public void showForPanel(boolean show, String panel) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showJustLook(boolean markLeft, boolean show) {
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
