/*
 * Builds solid rounded GradientDrawables; every public method creates a new one through rounded,
 * so no instance is ever shared.
 */
package com.norlelor.video.lib.share.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The backgrounds of an item's corner mark and score: plain rounded shapes.
 */
public class ItemDrawableUtils {
    /**
     * Package-private so CornerDrawableUtils can reuse it; the radius is in pixels, as
     * GradientDrawable takes it.
     */
    static Drawable rounded(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static Drawable getCornerDrawable() {
        return rounded(Color.parseColor("#E6B422"), 4f);
    }

    public static Drawable getScoreBgDrawable() {
        return rounded(Color.parseColor("#99000000"), 4f);
    }
}
