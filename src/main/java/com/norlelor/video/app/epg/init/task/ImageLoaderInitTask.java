/*
 * Start-up step that keeps the context from its constructor in a final field. Its run writes one
 * debug line and touches nothing else.
 */
package com.norlelor.video.app.epg.init.task;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Start-up task: ImageLoaderInit start-up step; this build has nothing to set up for it, so a run only records that it ran.
 */
public class ImageLoaderInitTask implements Runnable {
    private static final String TAG = "init/ImageLoaderInitTask";
    private final Context context;

    public ImageLoaderInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        LogUtils.d(TAG, "run");
    }
}
