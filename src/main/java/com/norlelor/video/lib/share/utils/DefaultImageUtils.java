/*
 * Returns a new solid ColorDrawable on every call, so each image view gets its own placeholder
 * instance.
 */
package com.norlelor.video.lib.share.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * What a picture shows while it loads or when it fails: a plain grey.
 */
public class DefaultImageUtils {
    public static Drawable getDefaultDrawable() {
        return new ColorDrawable(Color.parseColor("#2A2D33"));
    }
}
