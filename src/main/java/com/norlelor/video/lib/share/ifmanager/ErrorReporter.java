/*
 * Writes the message at error level under the fixed "ErrorReporter" tag.
 */
package com.norlelor.video.lib.share.ifmanager;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Logs a wrong use of the interface registry; it reports and returns, it does not throw.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void report(String message) {
        LogUtils.e(TAG, message);
    }
}
