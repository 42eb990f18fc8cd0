/*
 * One-method maker; each call returns a Content to the caller.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

public interface ContentFactory {
    Content createContent();
}
