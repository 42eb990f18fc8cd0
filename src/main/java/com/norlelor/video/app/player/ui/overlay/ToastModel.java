/*
 * A plain holder whose public fields the toast manager reads and writes directly.
 */
package com.norlelor.video.app.player.ui.overlay;

/**
 * One toast waiting in the ToastManager: its text, how long it shows and its kind.
 */
public class ToastModel {
    public CharSequence message;
    public int duration;
    public int type;
}
