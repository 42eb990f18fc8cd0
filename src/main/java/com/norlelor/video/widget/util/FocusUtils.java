/*
 * Animates a view's scale over 200 ms: applyFocus grows it to 1.1 and clearFocus returns it to 1.
 */
package com.norlelor.video.widget.util;

import android.view.View;

/**
 * Focus feedback of the widgets: a focused view grows by a zoom ratio and shrinks back when it
 * loses focus.
 */
public class FocusUtils {
    private static final float ZOOM_RATIO = 1.1f;
    private static final long DURATION = 200;

    public static float getZoomRatio() {
        return ZOOM_RATIO;
    }

    public static void zoomIn(View view, float ratio) {
        if (view != null) {
            // A new scale animation cancels one still running on the same view.
            view.animate().scaleX(ratio).scaleY(ratio).setDuration(DURATION).start();
        }
    }

    public static void zoomOut(View view, float ratio) {
        if (view != null) {
            // Returns the view to scale 1 whatever ratio is passed, so a view grown with any ratio
            // shrinks back fully.
            view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
        }
    }

    public static void applyFocus(View view) {
        zoomIn(view, ZOOM_RATIO);
    }

    public static void clearFocus(View view) {
        zoomOut(view, ZOOM_RATIO);
    }
}
