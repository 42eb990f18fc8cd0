/*
 * Start-up step that keeps the context from its constructor in a final field. Its run only writes
 * one debug line.
 */
package com.norlelor.video.app.epg.init.task;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Start-up task: Watchdog start-up step; this build has nothing to set up for it, so a run only records that it ran.
 */
public class WatchdogTask implements Runnable {
    private static final String TAG = "init/WatchdogTask";
    private final Context context;

    public WatchdogTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        LogUtils.d(TAG, "run");
    }
}
