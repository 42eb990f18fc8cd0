/*
 * Lazily creates one process-wide holder of a single PopupWindow. setContentView must come before
 * show, because show and dismiss do nothing while no window exists. Later content replaces the
 * view inside the same wrap-content window.
 */
package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The one tip window of the app: a view shown below an anchor view.
 */
public class TipPopupWindow {
    private static TipPopupWindow instance;
    private PopupWindow window;

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized TipPopupWindow getInstance() {
        if (instance == null) {
            instance = new TipPopupWindow();
        }
        return instance;
    }

    public void setContentView(Context context, View view) {
        if (window == null) {
            window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setContentView(view);
        }
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    /** Shows the tip below the anchor, moved by x and y. */
    public void show(View anchor, int x, int y) {
        // A null anchor, or one not yet attached to a window (no token), is skipped silently.
        if (window != null && anchor != null && anchor.getWindowToken() != null) {
            window.showAsDropDown(anchor, x, y);
        }
    }

    public void dismiss(Context context) {
        if (window != null) {
            window.dismiss();
        }
    }
}
