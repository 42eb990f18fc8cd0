/*
 * One static daemon thread runs all cache tasks one at a time, so no two of them overlap, and the
 * thread does not keep the process alive.
 */
package com.norlelor.video.lib.framework.core.cache.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The cache's background thread, for writes and expiry.
 */
public class TaskExecutor {
    private static final ScheduledExecutorService sExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "CacheTaskExecutor");
            t.setDaemon(true);
            return t;
        }
    });

    public static void execute(Runnable task) {
        sExecutor.execute(task);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        // The delay is in milliseconds; delayed tasks run in order of their due time.
        sExecutor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
