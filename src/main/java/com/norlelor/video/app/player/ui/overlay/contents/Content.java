package com.norlelor.video.app.player.ui.overlay.contents;

/**
 * A content a ContentFactory makes; what it can build is told by the interfaces it implements
 * (SeekbarContent).
 */
public interface Content {
}
