/*
 * Builds single-thread executors whose worker thread carries the given name; tasks run one at a
 * time in order.
 */
package com.norlelor.video.lib.framework.core.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Executors whose threads carry a given name.
 */
public class NameExecutors {
    public static ExecutorService newSingleThreadExecutor(final String name) {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                // Daemon threads don't keep the JVM process alive once the other threads end.
                t.setDaemon(true);
                return t;
            }
        });
    }
}
