/*
 * Two drawable factories over ItemDrawableUtils; every call builds a new drawable, so a caller can
 * change one without affecting another.
 */
package com.norlelor.video.lib.share.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * The default corner mark and the background of a corner's text.
 */
public class CornerDrawableUtils {
    public static Drawable getDefaultCornerDrawable() {
        return ItemDrawableUtils.getCornerDrawable();
    }

    public static Drawable getTextBackground() {
        return ItemDrawableUtils.rounded(Color.parseColor("#CC1B1B1B"), 4f);
    }
}
