/*
 * Records timings across a fixed call order and logs them once. onStart starts the clock, and
 * onCancel stores the time since then as the web view's init time. onError restarts the clock for
 * the page load, and onResult logs the load time with the init time and the last progress value.
 */
package com.norlelor.video.app.epg.web.callback;

import android.os.SystemClock;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Load statistics of a web page: times the web view's set-up, and the page load from start to
 * the page's done signal.
 */
public class WebCallbackImpl implements WebTaskCallback {
    private static final String TAG = "EPG/web/WebCallbackImpl";
    private long startTime;
    private long initTime;
    private int eventType;

    @Override
    public void onStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onProgress(int progress) {
        // The latest progress value is kept and logged as the event type.
        eventType = progress;
    }

    @Override
    public void onResult(String data) {
        LogUtils.i(TAG, "page loaded in " + (SystemClock.elapsedRealtime() - startTime) + "ms (web view init "
                + initTime + "ms, event type " + eventType + "): " + data);
    }

    @Override
    public void onCancel() {
        initTime = SystemClock.elapsedRealtime() - startTime;
    }

    @Override
    public void onError() {
        // the page load starts here; its time is measured from now
        startTime = SystemClock.elapsedRealtime();
    }
}
