/*
 * Start-up step that logs the application display's width, height and density, taken from the
 * resources of the runtime environment's context.
 */
package com.norlelor.video.app.epg.init.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import android.content.Context;
import android.util.DisplayMetrics;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

/**
 * Start-up task: records the screen size the pages are laid out for.
 */
public class ScreenInitTask implements Runnable {
    private static final String TAG = "init/ScreenInitTask";

    @Override
    public void run() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        // Before the runtime environment holds a context, nothing is logged and the task returns
        // quietly.
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Sizes are raw pixels, e.g. a 1920 by 1080 display with density 2.0 logs "screen
            // 1920x1080, density 2.0".
            LogUtils.i(TAG, "screen " + dm.widthPixels + "x" + dm.heightPixels + ", density " + dm.density);
        }
    }
}
