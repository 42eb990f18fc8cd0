/*
 * A bounded list of recent API records that getRecords joins into one newline-separated text.
 */
package com.norlelor.tvapi.log;

import java.util.LinkedList;

/**
 * Keeps the last api answers (url, response and code) for the feedback report.
 */
public final class TVApiRecordLog {
    /**
     * The upper bound on kept records; the oldest record is dropped first.
     */
    private static final int MAX = 20;
    private static final LinkedList<String> sRecords = new LinkedList<String>();

    private TVApiRecordLog() {
    }

    public static void saveLogs(String url, String response, String code) {
        // Null arguments print as null in the record.
        add("url=" + url + ", code=" + code + ", response=" + response);
    }

    public static void addTVApiLogRecordLog(String url, String response) {
        add("url=" + url + ", response=" + response);
    }

    public static synchronized String getRecords() {
        StringBuilder sb = new StringBuilder();
        for (String r : sRecords) {
            sb.append(r).append('\n');
        }
        return sb.toString();
    }

    private static synchronized void add(String record) {
        // Synchronized with getRecords, so adding and reading never overlap. Example: the 21st add
        // removes the first record and leaves 20.
        sRecords.add(record);
        if (sRecords.size() > MAX) {
            sRecords.removeFirst();
        }
    }
}
