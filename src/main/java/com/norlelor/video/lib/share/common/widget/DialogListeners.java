/*
 * Holds only a nested alias of KeyboardDialog.DialogListener and adds no method of its own.
 */
package com.norlelor.video.lib.share.common.widget;

/**
 * Listeners of the app's dialogs.
 */
public class DialogListeners {
    public interface OnDialogEventListener extends KeyboardDialog.DialogListener {
    }
}
