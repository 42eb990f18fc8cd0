/*
 * Fixed-size thread pool for asynchronous api requests: core and maximum both equal the given
 * count, and the unbounded queue means extra tasks wait instead of adding threads. Threads are
 * daemons named TVApi-1, TVApi-2 and so on, and even core threads exit after 30 idle seconds.
 */
package com.norlelor.tvapi.tv3.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the asynchronous api requests; its queue holds only ApiTasks.
 */
public class ApiExecutor extends ThreadPoolExecutor {
    public ApiExecutor(int threads) {
        super(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "TVApi-" + mCount.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        allowCoreThreadTimeOut(true);
    }

    public void execute(ApiTask task) {
        super.execute(task);
    }
}
