package com.norlelor.video.lib.share.bus.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The event bus's thread pools, of daemon threads named after the bus.
 */
public class ExtendDataBusExecutors {
    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    public static ExecutorService newSinglePoolExecutor() {
        return Executors.newSingleThreadExecutor(factory("EventBus-single"));
    }

    public static ExecutorService newCachedPoolExecutor() {
        return Executors.newCachedThreadPool(factory("EventBus-pool"));
    }
}
