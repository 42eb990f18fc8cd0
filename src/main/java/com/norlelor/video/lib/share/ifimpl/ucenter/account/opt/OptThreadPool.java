/*
 * Supplies one shared executor for the OPT tasks, naming its threads after the pool so they can be
 * told apart in logs.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt;

import android.support.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class OptThreadPool {
    /**
     * Core size 0, maximum 1 and an unbounded queue: at most one thread runs, tasks execute in
     * submission order, and an idle thread exits after 60 seconds.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new OptThreadPool.NamedThreadFactory("token"));

    public static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    static class NamedThreadFactory implements ThreadFactory {
        private final String poolName;
        private int threadCount;

        NamedThreadFactory(String name) {
            this.poolName = name;
        }

        @Override
        public synchronized Thread newThread(@NonNull Runnable r) {
            Thread t = new Thread(r, "opt-" + this.poolName + "-thread-" + this.threadCount);
            ++this.threadCount;
            return t;
        }
    }
}
