/*
 * Sends each message to LogUtils only when LogUtils.mIsDebug is set. It sends every message to
 * LogRecord regardless, so recorded logs are kept even when console logging is off.
 */
package com.norlelor.video.player.lib.utils;

import com.norlelor.report.LogRecord;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class PlayerLog {
    public static void logDebug(String tag, String msg) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, msg);
        }
        // Runs whether or not debug logging is on.
        LogRecord.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (LogUtils.mIsDebug) {
            LogUtils.i(tag, msg);
        }
        LogRecord.i(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        if (LogUtils.mIsDebug) {
            LogUtils.w(tag, msg);
        }
        LogRecord.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (LogUtils.mIsDebug) {
            LogUtils.e(tag, msg);
        }
        LogRecord.e(tag, msg);
    }
}
