/*
 * Static logger of the api layer that writes every line under the single Android tag TVApi, with
 * the caller's tag put in front of the message. log and the url, header and response helpers pass
 * through the debug switch, while info and error always write.
 */
package com.norlelor.tvapi.log;

import android.util.Log;

import java.util.List;

/**
 * Log of the api layer; debug lines only while debug is on.
 */
public final class TvApiLog {
    private static final String TAG = "TVApi";
    /**
     * Volatile, so a switch made on one thread holds for log calls on any other; stays on until
     * setDebug(false).
     */
    private static volatile boolean sDebug = true;

    private TvApiLog() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void log(String tag, String msg) {
        if (sDebug) {
            Log.d(TAG, tag + ": " + msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void error(String tag, Throwable e) {
        Log.e(TAG, tag, e);
    }

    public static void logUrl(String tag, String url, int pingbackType) {
        log(tag, "url-" + url);
    }

    public static void logHeader(String tag, List<String> header, int pingbackType) {
        log(tag, "header-" + header);
    }

    /**
     * Writes only when both enabled and the debug switch are on; the line reads like "success,
     * time-120ms, response-...".
     */
    public static void logResponse(String tag, long time, String response, int pingbackType, boolean success, boolean enabled) {
        if (enabled) {
            log(tag, (success ? "success" : "failure") + ", time-" + time + "ms, response-" + response);
        }
    }
}
