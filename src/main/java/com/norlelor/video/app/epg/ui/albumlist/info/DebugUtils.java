/*
 * Copies the logging debug flag into a constant when the class loads and reports it as a short
 * status string.
 */
package com.norlelor.video.app.epg.ui.albumlist.info;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class DebugUtils {
    public static final boolean isDebug;

    static {
        // Read only once, so later changes to the logging flag are not seen here.
        isDebug = LogUtils.mIsDebug;
    }

    public static void initDebug() {
    }

    public static String getDebugInfo() {
        return "[DebugUtils] album4_testing:" + isDebug;
    }
}
