package com.norlelor.video.app.player.ui.config.view.style;

/**
 * Three boolean states a playback item reports.
 */
public interface PlaybackFlags {
    boolean isSelectable();

    boolean isEnabled();

    boolean isVisible();
}
