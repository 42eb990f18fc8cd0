/*
 * Thin static wrappers over android.util.Log, one per level, that always pass the message through;
 * log writes at info level.
 */
package com.qualafen.crashreporter.utils;

import android.util.Log;

/**
 * Log calls of the crash reporter.
 */
public class DebugLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
