package com.norlelor.video.app.player.ui.widget.views;

/**
 * The seek bar widget of the full-screen controllers.
 */
public class SeekBarWidget {
    /**
     * Told of the user's seeking on the widget.
     */
    public interface SeekbarListener extends com.norlelor.video.app.player.ui.widget.views.seekbar.SeekbarListener {
    }
}
