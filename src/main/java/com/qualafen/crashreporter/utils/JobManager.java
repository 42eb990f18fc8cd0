/*
 * One process-wide single-thread executor: posted jobs run in posting order, never in parallel, on
 * one thread named CrashReporter-Job.
 */
package com.qualafen.crashreporter.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the reporter's jobs one after another on its own background thread.
 */
public class JobManager {
    private static final JobManager sInstance = new JobManager();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "CrashReporter-Job");
            // Daemon, so pending jobs do not keep the process alive, and queued jobs can be lost
            // when it exits.
            t.setDaemon(true);
            return t;
        }
    });

    public static JobManager getInstance() {
        return sInstance;
    }

    public void postRunnable(Runnable runnable) {
        // Returns at once; the queue has no bound and the executor is never shut down.
        mExecutor.execute(runnable);
    }
}
