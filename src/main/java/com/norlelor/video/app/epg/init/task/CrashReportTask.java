package com.norlelor.video.app.epg.init.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import android.content.Context;

/**
 * Start-up task: crash reporting; this build keeps no crash report service, so a run only records that it ran.
 */
public class CrashReportTask implements Runnable {
    private static final String TAG = "init/CrashReportTask";
    private final Context context;

    public CrashReportTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        LogUtils.d(TAG, "run, context=" + (context != null));
    }
}
