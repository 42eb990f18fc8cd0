/*
 * Show/hide contract for ViewControllerManager; isNeedShow decides whether a view is re-queued.
 */
package com.norlelor.video.app.player.ui.overlay;

public interface ViewController {
    void show(int viewStarWatchType);
    void hide(int viewStarWatchType);
    boolean isNeedShow();
}
