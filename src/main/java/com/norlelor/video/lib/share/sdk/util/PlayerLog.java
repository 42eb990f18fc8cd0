package com.norlelor.video.lib.share.sdk.util;

import com.norlelor.report.LogRecord;

public class PlayerLog {
    public Object LogRecord;
    public static void info(String arg0, String arg1) {}
    public static void error(String arg0, String arg1) {}

}
