/*
 * Sends debug and error lines to one static sink, which starts as the logcat sink.
 */
package com.norlelor.sdk.util;

import android.util.Log;

/**
 * Static facade routing all calls to one sink, logcat by default.
 */
public class Logger {
    /**
     * Private and without a setter, so within this class it stays the logcat sink, and every call
     * goes through it.
     */
    private static LogSink sink = new LogcatSink();
    /**
     * Not read by debug or error here, so clearing it does not silence them.
     */
    public static boolean enabled = true;

    public static void debug(String tag, String s) {
        sink.debug(tag, s);
    }

    public static void error(String tag, String s) {
        sink.error(tag, s);
    }

    public interface LogSink {
        void debug(String tag, String s);

        void error(String tag, String s);
    }

    /**
     * Maps debug to Log.d and error to Log.e, keeping the caller's tag.
     */
    public static class LogcatSink implements LogSink {
        public LogcatSink() {
        }

        @Override
        public void debug(String tag, String log) {
            Log.d(tag, log);
        }

        @Override
        public void error(String tag, String log) {
            Log.e(tag, log);
        }
    }
}
