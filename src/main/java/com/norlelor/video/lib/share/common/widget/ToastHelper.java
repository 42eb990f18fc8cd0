/*
 * Delegates straight to ToastUtils.show, so the duration follows its rules for toast length and
 * hide time.
 */
package com.norlelor.video.lib.share.common.widget;

import android.content.Context;

/**
 * Shows a toast with a duration in milliseconds.
 */
public class ToastHelper {
    public static void show(Context context, CharSequence message, int duration) {
        ToastUtils.show(context, message, duration);
    }
}
