package com.norlelor.video.app.epg.init.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import android.os.Build;

/**
 * Start-up task: records the device the app runs on.
 */
public class DeviceInfoTask implements Runnable {
    private static final String TAG = "init/DeviceInfoTask";

    @Override
    public void run() {
        LogUtils.i(TAG, "device: " + Build.MANUFACTURER + " " + Build.MODEL + ", sdk " + Build.VERSION.SDK_INT);
    }
}
