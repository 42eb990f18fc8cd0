/*
 * Thin wrappers that forward a tag, a message and an optional throwable to the matching LogUtils
 * level, but only while its debug flag is set. When the flag is off, every call is dropped,
 * including warn and error.
 */
package com.norlelor.sdk.util;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class DebugLog2 {
    public static void debug(String tag, String log) {
        // The flag is read on every call, so a change to it applies from the next call.
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, log);
        }
    }

    public static void debug(String tag, String log, Throwable t) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, log, t);
        }
    }

    public static void info(String tag, String log) {
        if (LogUtils.mIsDebug) {
            LogUtils.i(tag, log);
        }
    }

    public static void warn(String tag, String log) {
        if (LogUtils.mIsDebug) {
            LogUtils.w(tag, log);
        }
    }

    public static void error(String tag, String log) {
        if (LogUtils.mIsDebug) {
            LogUtils.e(tag, log);
        }
    }

    public static void error(String tag, String log, Throwable t) {
        if (LogUtils.mIsDebug) {
            LogUtils.e(tag, log, t);
        }
    }
}
