/*
 * Writes debug lines under one tag; trace logs the class and method name at a fixed depth of the
 * current thread's stack, and logs nothing when the stack is shorter than four frames.
 */
package com.norlelor.video.albumlist.utils;

import android.util.Log;

/**
 * Debug log of the list widgets.
 */
public class Logger {
    private static final String TAG = "AlbumList";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    /** Logs the calling method. */
    public static void trace() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length > 3) {
            Log.d(TAG, stack[3].getClassName() + "." + stack[3].getMethodName());
        }
    }
}
