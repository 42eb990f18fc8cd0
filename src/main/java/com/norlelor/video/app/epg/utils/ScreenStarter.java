/*
 * Static helper that starts an activity and reports success as a boolean, without throwing when no
 * activity matches.
 */
package com.norlelor.video.app.epg.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Starts a screen, from any context; a screen that the device or this build lacks is only logged.
 */
public class ScreenStarter {
    private static final String TAG = "ScreenStarter";

    public static boolean start(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            // Android needs a new task when an activity is started from a non-Activity context
            // such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.w(TAG, "no screen for " + intent + ": " + e);
            return false;
        }
    }

    public static boolean start(Context context, String className) {
        // The class name is resolved in the context's own package.
        return context != null && start(context, new Intent().setClassName(context, className));
    }
}
