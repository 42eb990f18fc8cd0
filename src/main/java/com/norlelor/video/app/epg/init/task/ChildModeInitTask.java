package com.norlelor.video.app.epg.init.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.app.epg.home.HomeModeManager;

/**
 * Start-up task: reads the saved home mode, so the first screen opens in it.
 */
public class ChildModeInitTask implements Runnable {
    private static final String TAG = "init/ChildModeInitTask";

    @Override
    public void run() {
        LogUtils.d(TAG, "home mode: " + HomeModeManager.getInstance().getProxyType());
    }
}
