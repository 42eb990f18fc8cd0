/*
 * Thin static forwarders to LogRecorder: log at info level, logd at debug level, both also kept in
 * memory.
 */
package com.norlelor.video.lib.share.ifimpl.logrecord.utils;

/**
 * Logs through the log recorder.
 */
public class LogRecordUtils {
    public static void log(String tag, String msg) {
        LogRecorder.log(tag, msg);
    }

    public static void logd(String tag, String msg) {
        LogRecorder.debug(tag, msg);
    }
}
