/*
 * collect builds one text report: a header line with the local time and this process's pid, then
 * the newest device log lines dumped through the logcat command. readLogcat does not let
 * exceptions escape; a failure to run or read logcat becomes a line in the report instead.
 */
package com.norlelor.video.hostupgrade.crash;

import android.os.Process;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Collects the recent log of this process for a crash report: a header with time and process id,
 * then the last lines of the device log.
 */
public class CrashLogCollector {
    /**
     * Passed to logcat as -t, which prints only the newest 500 lines.
     */
    private static final int MAX_LINES = 500;

    public String collect() {
        StringBuilder sb = new StringBuilder();
        // A new SimpleDateFormat on each call, so concurrent calls share no formatter. Locale.US
        // keeps the digits in ASCII.
        sb.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                .append(" pid=").append(Process.myPid()).append('\n');
        sb.append(readLogcat());
        return sb.toString();
    }

    private String readLogcat() {
        StringBuilder sb = new StringBuilder();
        try {
            // -d dumps the buffer and exits instead of streaming. threadtime adds date, time, pid
            // and tid to each line.
            java.lang.Process proc = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "threadtime", "-t", String.valueOf(MAX_LINES)});
            BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String line;
            // Reads until logcat closes its output, which with -d happens once the dump is done.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
        } catch (Exception e) {
            // getMessage can be null, in which case the line reads "logcat unavailable: null".
            sb.append("logcat unavailable: ").append(e.getMessage()).append('\n');
        }
        return sb.toString();
    }
}
