/*
 * Answers whether a view is attached to a window, and treats a null view as detached, so callers
 * need no null check of their own.
 */
package com.norlelor.video.app.epg.ui.search.pingback;

import android.view.View;

/**
 * View state checks for the search grids' listeners.
 */
public class ViewStateHelper {
    /**
     * True when the view is attached to a window; a null view is not.
     */
    public static boolean isAttachedToWindow(View view) {
        return view != null && view.isAttachedToWindow();
    }
}
