/*
 * Static helpers that run work on the main thread or in the background.
 */
package com.norlelor.task;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.utils.ThreadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs work on the main thread or in the background.
 */
public class GalaTask {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool makes threads as needed and reuses idle ones; submit returns a Future that can
     * be waited on or cancelled.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    /** Runs on the main thread: at once when called there, else posted. */
    public static void runInUiThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread; running directly there
        // means the work is done before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void runBackground(Runnable runnable) {
        // Runs through the framework's ThreadUtils, not through sExecutor.
        ThreadUtils.execute(runnable);
    }

    public static Future<?> submit(Runnable runnable) {
        return sExecutor.submit(runnable);
    }
}
