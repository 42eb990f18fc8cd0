package com.norlelor.video.lib.share.bus.util;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * The event bus's log.
 */
public class ExtendDataBusLog {
    private static final String TAG = "EventBus";

    public static void debug(String msg) {
        LogUtils.d(TAG, msg);
    }

    public static void error(String msg) {
        LogUtils.e(TAG, msg);
    }

    public static void error(String msg, Throwable throwable) {
        LogUtils.e(TAG, msg, throwable);
    }
}
