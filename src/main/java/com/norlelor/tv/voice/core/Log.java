/*
 * Routes the voice module's debug lines to the framework's LogUtils.
 */
package com.norlelor.tv.voice.core;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * The voice module's log.
 */
public class Log {
    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }
}
