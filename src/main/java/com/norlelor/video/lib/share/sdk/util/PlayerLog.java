/*
 * Passes info and error lines straight to LogRecord.i and LogRecord.e with the same tag and
 * message, adding nothing.
 */
package com.norlelor.video.lib.share.sdk.util;

import com.norlelor.report.LogRecord;

/** The player's log: goes to the app's log record, so feedback uploads carry it. */
public class PlayerLog {
    public static void info(String tag, String msg) {
        LogRecord.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogRecord.e(tag, msg);
    }
}
