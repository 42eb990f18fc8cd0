/*
 * Start-up task that logs the proxy type of the home mode held by HomeModeManager, then sends a
 * broadcast addressed to MultiScreenReceiver through the application context.
 */
package com.norlelor.video.app.epg.init.task;

import android.content.Context;
import android.content.Intent;

import com.norlelor.video.app.epg.home.HomeModeManager;
import com.norlelor.video.app.epg.multiscreen.MultiScreenReceiver;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Start-up task, queued only when multi-screen is supported: reads the saved home mode, so the
 * first screen opens in it, and starts the multi-screen receiving service through
 * MultiScreenReceiver.
 */
public class ChildModeInitTask implements Runnable {
    private static final String TAG = "init/ChildModeInitTask";

    @Override
    public void run() {
        LogUtils.d(TAG, "home mode: " + HomeModeManager.getInstance().getProxyType());
        Context context = AppRuntimeEnv.get().getApplicationContext();
        // The intent names the receiver class and sets no action, so only that receiver gets it.
        // The application context must already be set here, because it is used without a null
        // check.
        context.sendBroadcast(new Intent(context, MultiScreenReceiver.class));
    }
}
