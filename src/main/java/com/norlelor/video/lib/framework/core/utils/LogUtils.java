package com.norlelor.video.lib.framework.core.utils;

import android.util.Log;

/**
 * The app's logging facade: each call joins its message parts into one line and writes it to
 * logcat; a trailing Throwable is written with its stack trace.
 */
public class LogUtils {
    public static boolean mIsDebug = true;

    public static void d(String tag, Object... msg) {
        if (mIsDebug) {
            print(Log.DEBUG, tag, msg);
        }
    }

    public static void i(String tag, Object... msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String tag, Object... msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(String tag, Object... msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void log(String tag, Object... msg) {
        d(tag, msg);
    }

    private static void print(int priority, String tag, Object[] msg) {
        StringBuilder sb = new StringBuilder();
        Throwable t = null;
        if (msg != null) {
            for (int i = 0; i < msg.length; i++) {
                Object o = msg[i];
                if (i == msg.length - 1 && o instanceof Throwable) {
                    t = (Throwable) o;
                } else {
                    sb.append(o);
                }
            }
        }
        if (t != null) {
            sb.append('\n').append(Log.getStackTraceString(t));
        }
        Log.println(priority, tag == null ? "" : tag, sb.toString());
    }
}
