/*
 * Static shortcuts that fetch a string, pixel dimension, drawable or colour by resource id from
 * the context's Resources.
 */
package com.norlelor.video.player.ui.ad.hint;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceUtils {
    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    /**
     * Returns the dimension converted and rounded to whole pixels.
     */
    public static int getDimensionPixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getResources().getDrawable(id);
    }

    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id);
    }
}
