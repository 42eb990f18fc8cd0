package com.norlelor.video.lib.framework.core.cache.util;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * This module's log: debug lines only while debugging is on, warnings and errors always.
 */
public class Logger2 {
    public static void debug(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogUtils.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
