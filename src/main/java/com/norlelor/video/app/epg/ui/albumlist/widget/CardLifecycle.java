/*
 * Callbacks that tell a card when it is shown and when it is hidden.
 */
package com.norlelor.video.app.epg.ui.albumlist.widget;

public interface CardLifecycle {
    void onShow();

    void onHide();
}
