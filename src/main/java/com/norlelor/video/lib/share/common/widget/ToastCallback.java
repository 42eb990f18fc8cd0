/*
 * Both methods receive the type the toast was made with, so one callback can tell toast kinds
 * apart.
 */
package com.norlelor.video.lib.share.common.widget;

/**
 * Told when a toast of the given type shows and when it hides again.
 */
public interface ToastCallback {
    void onToastShow(int type);

    void onToastHide(int type);
}
