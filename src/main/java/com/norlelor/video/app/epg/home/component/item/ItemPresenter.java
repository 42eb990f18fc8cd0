/*
 * Lifecycle, click and focus calls that the focus states make on an item presenter; small-window
 * presenters extend it.
 */
package com.norlelor.video.app.epg.home.component.item;

/**
 * What the focus states (focus/) drive on an item: showing, hiding, pausing, its focus and its
 * click.
 */
public interface ItemPresenter {
    void onShow();

    void onHide();

    void onPause();

    void onStop2();

    void onDestroy2();

    void onClick();

    void setFocusState(boolean selected);

    void updateFocusState(boolean selected, boolean hasFocus);
}
