/*
 * Starts the crash reporter singleton with the context given at construction and a default
 * parameter object. A run does this once, and nothing else in the class holds state.
 */
package com.norlelor.video.app.epg.init.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.qualafen.crashreporter.CrashReporter;
import com.qualafen.crashreporter.generic.CrashReportParams;

import android.content.Context;

/**
 * Start-up task: starts the crash reporter for the application.
 */
public class CrashReportTask implements Runnable {
    private static final String TAG = "init/CrashReportTask";
    private final Context context;

    public CrashReportTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Only whether a context is present is logged. A null context is still passed on to init.
        LogUtils.d(TAG, "run, context=" + (context != null));
        // A fresh CrashReportParams with its default values is built on every run.
        CrashReporter.getInstance().init(context, new CrashReportParams());
    }
}
