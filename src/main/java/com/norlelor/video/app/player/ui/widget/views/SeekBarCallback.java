/*
 * The owner's side of a seek bar: cancel its auto-hide, and report whether it is active.
 */
package com.norlelor.video.app.player.ui.widget.views;

/**
 * What the seek bar asks of the controller that owns it.
 */
public interface SeekBarCallback {
    /**
     * Keeps the bar on screen while the user seeks.
     */
    void cancelAutoHide();

    boolean isSeekBarActive();
}
