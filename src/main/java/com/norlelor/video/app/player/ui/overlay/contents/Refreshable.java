/*
 * A single-method contract for contents that can repaint their rows on demand;
 * CommonSettingContent implements it by rebinding its rows.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

public interface Refreshable {
    void refresh();
}
