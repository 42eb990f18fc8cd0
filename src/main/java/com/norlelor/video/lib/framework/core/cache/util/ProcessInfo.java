/*
 * Finds the process name once and caches it in a static field, asking the platform first and
 * falling back to the process's command line.
 */
package com.norlelor.video.lib.framework.core.cache.util;

import android.app.Application;

import java.io.FileInputStream;

/**
 * The name of the process this code runs in.
 */
public class ProcessInfo {
    private static String sName;

    public static String getProcessName() {
        if (sName == null) {
            String name = Application.getProcessName();
            if (name == null || name.length() == 0) {
                name = readCmdline();
            }
            // A failure is cached as an empty string, so later calls do not retry.
            sName = name == null ? "" : name;
        }
        return sName;
    }

    private static String readCmdline() {
        try {
            FileInputStream in = new FileInputStream("/proc/self/cmdline");
            try {
                byte[] buf = new byte[256];
                int n = in.read(buf);
                int end = 0;
                // The command line holds NUL-separated arguments; the name is the bytes before the
                // first NUL, at most 256 of them. A read that returns -1 gives an empty name.
                while (end < n && buf[end] != 0) {
                    end++;
                }
                return new String(buf, 0, end, "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
