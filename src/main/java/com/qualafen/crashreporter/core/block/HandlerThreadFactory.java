/*
 * Lazily creates one handler thread and its Handler under the class lock, so every caller shares
 * the same timer thread; the thread is never quit.
 */
package com.qualafen.crashreporter.core.block;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The reporter's timer thread, started on first use.
 */
final class HandlerThreadFactory {
    private static Handler sTimerHandler;

    static synchronized Handler getTimerThreadHandler() {
        if (sTimerHandler == null) {
            HandlerThread thread = new HandlerThread("CrashReporter-Timer");
            thread.start();
            // getLooper waits until the started thread has prepared its looper.
            sTimerHandler = new Handler(thread.getLooper());
        }
        return sTimerHandler;
    }
}
