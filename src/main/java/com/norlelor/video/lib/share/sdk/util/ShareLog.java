/*
 * Forwards debug lines unchanged to LogUtils.d with the caller's tag.
 */
package com.norlelor.video.lib.share.sdk.util;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/** Debug log of the shared player code. */
public class ShareLog {
    public static void debug(String tag, String msg) {
        LogUtils.d(tag, msg);
    }
}
