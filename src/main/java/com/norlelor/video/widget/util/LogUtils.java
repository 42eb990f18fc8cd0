/*
 * Thin wrappers over android.util.Log. Only debug checks a flag; every other method always writes.
 */
package com.norlelor.video.widget.util;

import android.util.Log;

/**
 * Log of the widgets; debug lines are written only while isDebug is set.
 */
public class LogUtils {
    public static boolean DEBUG = false;
    /**
     * Copied from DEBUG once, when the class loads; changing DEBUG later does not change isDebug.
     */
    public static boolean isDebug = DEBUG;

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void log(String tag, String msg) {
        // Writes at debug level, the same as d.
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
