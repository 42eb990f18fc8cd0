/*
 * Contract for the overlay that shows a web page above the player: it takes player and page
 * parameters, reports whether it is visible, passes key events to the page and resizes with the
 * screen.
 */
package com.norlelor.video.player.ui.ad;

import android.view.KeyEvent;

import com.norlelor.video.player.ui.AdDisplayInfo;

/**
 * Shows an H5 page (questionnaire, purchase) over the player.
 */
public interface WebViewController {
    void setPlayerInfo(AdDisplayInfo playerInfo);

    void setParams(WebViewParams params);

    void setErrorText(String text);

    /**
     * Loads the given url and shows the page.
     */
    void onErrorTextChanged(String url);

    boolean isShowing();

    boolean isInsideH5();

    void hide();

    boolean handleKeyEvent(KeyEvent event);

    void switchScreen(boolean fullScreen, float scale);
}
