/*
 * A single callback: the chosen text is passed in, to be appended to the input.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.widget;

/**
 * Gets the letter chosen in the T9 keyboard's expanded key.
 */
public interface T9KeyListener {
    void appendText(String text);
}
