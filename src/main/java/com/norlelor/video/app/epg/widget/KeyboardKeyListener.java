package com.norlelor.video.app.epg.widget;

/**
 * Told of the keys of the on-screen GALAKeyboard.
 */
public interface KeyboardKeyListener {
    /** The keyboard's text after a letter or the delete key changed it. */
    void onTextChanged(String text);

    /** The confirm key. */
    void onConfirm();
}
