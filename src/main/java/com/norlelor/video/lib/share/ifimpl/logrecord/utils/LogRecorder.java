/*
 * Writes each message to LogUtils at its level and keeps a formatted copy in a bounded in-memory
 * list shared by all threads under its own lock. getRecords hands out copies of that list, for
 * example for feedback.
 */
package com.norlelor.video.lib.share.ifimpl.logrecord.utils;

import android.content.Context;
import android.widget.Toast;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Logs and keeps the last lines in memory, so that a feedback report can carry them.
 */
public class LogRecorder {
    /**
     * The list never holds more than 500 lines; adding the 501st drops the oldest.
     */
    private static final int MAX_LINES = 500;
    private static final LinkedList<String> sLines = new LinkedList<String>();

    /** A log tag of the owner's name and identity. */
    public static String buildTag(Object owner, String name) {
        // For example, name "Player" and identity hash 0x2a give "Player@2a", so objects of one
        // class can be told apart in the log.
        return name + "@" + Integer.toHexString(System.identityHashCode(owner));
    }

    public static String createTag(Object owner, String name) {
        return buildTag(owner, name);
    }

    public static void debug(String tag, String msg) {
        LogUtils.d(tag, msg);
        keep("D", tag, msg);
    }

    public static void log(String tag, String msg) {
        LogUtils.i(tag, msg);
        keep("I", tag, msg);
    }

    public static void record(String tag, String msg) {
        log(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogUtils.w(tag, msg);
        keep("W", tag, msg);
    }

    /** The kept lines, oldest first. */
    public static List<String> getRecords() {
        synchronized (sLines) {
            // A copy is returned so callers can iterate while other threads keep logging.
            return new ArrayList<String>(sLines);
        }
    }

    /** Tells the user that the log is not ready to be sent yet. */
    public static void onLogRecordNotReady(Context context) {
        Toast.makeText(context, R.string.log_feedback_wait, Toast.LENGTH_SHORT).show();
    }

    private static void keep(String level, String tag, String msg) {
        // A new formatter is made for each line, since SimpleDateFormat is not thread-safe and
        // this runs outside the lock. A line is the time, the level letter, a slash, the tag, a
        // colon and the message.
        String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + level + "/" + tag
                + ": " + msg;
        synchronized (sLines) {
            sLines.add(line);
            while (sLines.size() > MAX_LINES) {
                sLines.removeFirst();
            }
        }
    }
}
