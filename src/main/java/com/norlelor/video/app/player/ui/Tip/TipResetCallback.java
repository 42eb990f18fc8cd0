/*
 * A single callback, so any view can react when the slide-out ends.
 */
package com.norlelor.video.app.player.ui.Tip;

/**
 * Told by the tip animator when a tip has slid out, so the tip view can reset its panels.
 */
public interface TipResetCallback {
    void onReset();
}
