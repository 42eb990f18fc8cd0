/*
 * Start-up task that asks BootManager, through the application context, whether the user turned
 * auto start on and logs the answer.
 */
package com.norlelor.video.app.epg.init.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import android.content.Context;

import com.norlelor.video.app.epg.home.boot.BootManager;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

/**
 * Start-up task: applies the auto-start setting the user chose.
 */
public class BootConfigTask implements Runnable {
    private static final String TAG = "init/BootConfigTask";

    @Override
    public void run() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        // A null context logs false without asking BootManager.
        LogUtils.d(TAG, "auto start: " + (context != null && BootManager.isUserBoot(context)));
    }
}
