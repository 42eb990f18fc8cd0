/*
 * Start-up step that writes the current value of LogUtils.mIsDebug to the debug log and leaves it
 * unchanged.
 */
package com.norlelor.video.app.epg.init.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Start-up task: sets the log level.
 */
public class LogInitTask implements Runnable {
    private static final String TAG = "init/LogInitTask";

    @Override
    public void run() {
        LogUtils.d(TAG, "debug log: " + LogUtils.mIsDebug);
    }
}
