/*
 * Holds only a listener type whose default onDialogEvent calls onLinkClick. An implementer
 * supplies just the link callback and hands it to a KeyboardDialog.
 */
package com.norlelor.video.lib.share.common.widget;

/**
 * A dialog whose message ends with a link (such as the user agreement): the KeyboardDialog tells
 * its listener when the link is chosen, with a key that the dialog's buttons do not take.
 */
public class LinkDialog {
    public interface OnLinkClickListener extends KeyboardDialog.DialogListener {
        void onLinkClick();

        @Override
        default void onDialogEvent() {
            onLinkClick();
        }
    }
}
