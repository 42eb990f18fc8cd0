/*
 * Each level method hands the message to LogUtils at its level, then appends a timestamped line to
 * a shared in-memory deque capped at MAX_LINES. getLog joins the deque under its lock, and
 * snapShot writes that text out. All state is static and shared by every thread, so the formatter
 * and the deque are only touched inside synchronized blocks.
 */
package com.norlelor.report;

import com.norlelor.report.msghandler.MsgHanderEnum;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;

/**
 * The log record: every line goes to logcat and into a bounded buffer of the latest lines, which a
 * feedback upload carries and a snapshot writes to a file.
 */
public class LogRecord {
    /**
     * Past this count the oldest lines are dropped, so only the latest 2000 remain.
     */
    static final int MAX_LINES = 2000;
    private static final ArrayDeque<String> sLines = new ArrayDeque<String>();
    private static final SimpleDateFormat sFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
        record("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtils.i(tag, msg);
        record("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtils.w(tag, msg);
        record("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
        record("E", tag, msg);
    }

    /** Records that a module of the host started, ended or failed. */
    public static void sendHostStatus(MsgHanderEnum.HOSTMODULE module, MsgHanderEnum.HOSTSTATUS status) {
        // Goes through i, so the status line is both logged and recorded, e.g. "host status:
        // PLAYER START".
        i("LogRecord", "host status: " + module + " " + status);
    }

    private static void record(String level, String tag, String msg) {
        String line;
        // SimpleDateFormat keeps mutable state, so calls from several threads must not overlap.
        synchronized (sFormat) {
            line = sFormat.format(new Date()) + " " + level + "/" + tag + ": " + msg;
        }
        synchronized (sLines) {
            sLines.addLast(line);
            // After the 2001st line is added the oldest one is removed, leaving 2000.
            while (sLines.size() > MAX_LINES) {
                sLines.removeFirst();
            }
        }
    }

    /** The recorded lines, oldest first, one per line. */
    public static String getLog() {
        StringBuilder sb = new StringBuilder();
        // The buffer is copied while locked, so the text is one consistent view even as other
        // threads keep logging.
        synchronized (sLines) {
            for (String line : sLines) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }

    /** Writes the recorded lines to logrecord/snapshot.log in the app's files; null when it cannot. */
    public static File snapShot() {
        if (AppRuntimeEnv.get().getApplicationContext() == null) {
            return null;
        }
        File file = new File(new File(AppRuntimeEnv.get().getApplicationContext().getFilesDir(), "logrecord"), "snapshot.log");
        // The result of mkdirs is not checked; if the directory cannot be made, opening the stream
        // throws and the method returns null.
        file.getParentFile().mkdirs();
        try {
            // FileOutputStream replaces any earlier snapshot rather than appending to it.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(getLog().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            LogUtils.e("LogRecord", "snapShot failed: ", e);
            return null;
        }
    }
}
