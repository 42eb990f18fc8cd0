/*
 * Static wrappers over android.util.Log that put a fixed prefix before every tag, so all of this
 * output can be filtered on it. Each level comes with and without a throwable.
 */
package com.norlelor.video.app.stub.jar.util;

import android.util.Log;

/**
 * Log calls of the host and the plugin framework, under one "Small/" tag prefix.
 */
public class SmallLogUtils {
    /**
     * Joined to the tag on each call, so the full tag string is built even when that log level is
     * filtered out.
     */
    private static final String PREFIX = "Small/";

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(PREFIX + tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(PREFIX + tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
