/*
 * Extends ConfirmDialog. It folds an optional title into the message and passes key-down events
 * the dialog leaves unhandled to one listener, set through setParams. The sizing setters act on
 * the inherited contentView.
 */
package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ConfirmDialog that shows over the on-screen keyboard: its content height and gravity can be
 * set, and it reports key presses to a listener.
 */
public class KeyboardDialog extends ConfirmDialog {

    /** Told of an event of the dialog, such as a key that it does not use. */
    public interface DialogListener {
        void onDialogEvent();
    }

    private DialogListener listener;

    public KeyboardDialog(Context context) {
        super(context);
    }

    /**
     * The two booleans say whether the dialog is cancelable and whether its message is the long
     * form; a non-null title goes above the message.
     */
    public void setParams(CharSequence message, String okText, View.OnClickListener okListener,
                          String cancelText, View.OnClickListener cancelListener, DialogListener listener,
                          boolean cancelable, boolean longMessage, CharSequence title) {
        // A null title leaves the message as it is. Otherwise title and message are joined by a
        // newline into the one text that the five-argument setParams receives.
        setParams(title != null ? title + "\n" + message : message, okText, okListener, cancelText, cancelListener);
        this.listener = listener;
        setCancelable(cancelable);
    }

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);
        // Only unhandled key-down events reach the listener, so each press is reported once and
        // not again on key-up. The handled result is still returned unchanged.
        if (!handled && listener != null && event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            listener.onDialogEvent();
        }
        return handled;
    }

    public void setContentHeight(int height) {
        // Edits the existing layout params in place and sets them back, so the new height takes
        // effect on the next layout.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = height;
        contentView.setLayoutParams(params);
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }
}
