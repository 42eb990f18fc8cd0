/*
 * Thin entry points that forward to FocusAnimUtils; the only added step is resetting the start
 * scale before a zoom.
 */
package com.norlelor.video.lib.share.utils;

import android.content.Context;
import android.view.View;

/**
 * Shakes and zooms of views (see FocusAnimUtils).
 */
public class AnimationUtil {
    public static void shakeAnimation(Context context, View view, int direction, int duration, float times, float distanceDp) {
        FocusAnimUtils.shakeView(context, view, direction, duration, times, distanceDp);
    }

    /** Zooms the view from one scale to another. */
    public static void zoomAnimation(View view, float from, float to, int duration) {
        if (view == null) {
            return;
        }
        // Setting the start scale first makes the zoom begin at from even if the view was scaled
        // elsewhere; animateScale then cancels any running animation and animates to the target
        // scale.
        view.setScaleX(from);
        view.setScaleY(from);
        FocusAnimUtils.animateScale(view, to, duration);
    }
}
