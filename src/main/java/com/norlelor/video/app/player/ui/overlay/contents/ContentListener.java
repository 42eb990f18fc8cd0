/*
 * Single callback that a setting content calls with the id of the clicked control.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

/**
 * Told when a control of a setting content is clicked; the id names the control.
 */
public interface ContentListener {
    void onContentClick(int id);
}
