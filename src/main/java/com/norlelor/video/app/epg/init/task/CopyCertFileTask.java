/*
 * Copies the certificate file through ITVApiDataProvider and stores the elapsed time in
 * milliseconds in StartupConfig.copyCertFileTime.
 */
package com.norlelor.video.app.epg.init.task;

import android.os.SystemClock;

import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.video.app.epg.startup.StartupConfig;

public class CopyCertFileTask implements Runnable {

    @Override
    public void run() {
        long startTime = SystemClock.elapsedRealtime();
        ITVApiDataProvider.getInstance().copyCertFile();
        StartupConfig.copyCertFileTime = (SystemClock.elapsedRealtime() - startTime);
    }
}
