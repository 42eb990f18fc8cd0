/*
 * Runnable start-up step whose run only writes a single debug line and keeps no fields beyond its
 * log tag.
 */
package com.norlelor.video.app.epg.init.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Start-up task: PluginInit start-up step; this build has nothing to set up for it, so a run only records that it ran.
 */
public class PluginInitTask implements Runnable {
    private static final String TAG = "init/PluginInitTask";

    @Override
    public void run() {
        LogUtils.d(TAG, "run");
    }
}
