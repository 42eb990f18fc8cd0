/*
 * Adds warn, routed to LogUtils, to the SDK Logger. DEBUG copies LogUtils.mIsDebug once when the
 * class loads.
 */
package com.norlelor.imageprovider.internal;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * The image module's log: the calls of the SDK's Logger, warnings, and whether debug lines are
 * worth building.
 */
public class Logger extends com.norlelor.sdk.util.Logger {
    public static boolean DEBUG = LogUtils.mIsDebug;

    public static void warn(String tag, String msg) {
        LogUtils.w(tag, msg);
    }
}
