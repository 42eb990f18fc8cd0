/*
 * Owns the thread pool used for image loading: a ThreadPoolExecutor of two core and four maximum
 * threads whose work queue is the one wrapped by TaskQueue, so queued tasks can be searched and
 * cleared through that wrapper. Threads beyond the core start only when that queue refuses a task,
 * and a task refused while four threads are busy goes to rejectPolicy. createExecutor swaps in a
 * new pool on the same queue after failing the image tasks still waiting.
 */
package com.norlelor.imageprovider.task;

import com.norlelor.imageprovider.internal.Logger;

import java.util.List;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class TaskLoaderBase {

    private int corePoolSize;
    private int maxPoolSize;
    private long keepAliveSeconds;
    private int queueCapacity;
    private int maxWaiting;
    protected ThreadPoolExecutor executor;
    protected TaskList taskList;
    protected TaskQueue blockingQueue;
    private AtomicInteger threadCounter;

    /**
     * Field initializers, including rejectPolicy, run before this body, so the policy exists when
     * initExecutor builds the pool.
     */
    TaskLoaderBase() {
        this.corePoolSize = 2;
        this.maxPoolSize = 4;
        this.keepAliveSeconds = 5L;
        this.queueCapacity = 200;
        this.maxWaiting = 10;
        this.taskList = new TaskList();
        this.blockingQueue = new TaskQueue(this.queueCapacity);
        threadCounter = new AtomicInteger(0);
        initExecutor();
    }

    private void initExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize,
                    this.keepAliveSeconds, TimeUnit.SECONDS, this.blockingQueue.getQueue(),
                    this.rejectPolicy);
            applyThreadFactory(executor);
        }
    }

    /**
     * A size outside 1 to 4 falls back to 4; for example 0 or 6 gives four core threads, while 3
     * gives three.
     */
    public void createExecutor(int size) {
        shutdown();
        // Always null after shutdown(), so a new pool is built on every call.
        if (this.executor == null) {
            Logger.debug("ImageProvider/ThreadPool", ">>>>> createThreadPool, size = " + size);
            if (size <= 0 || size > this.maxPoolSize) {
                Logger.warn("ImageProvider/ThreadPool", ">>>>> createThreadPool, size is invalid, set default value");
                size = this.maxPoolSize;
            }
            this.executor = new ThreadPoolExecutor(size, this.maxPoolSize,
                    this.keepAliveSeconds, TimeUnit.SECONDS, this.blockingQueue.getQueue(),
                    this.rejectPolicy);
            applyThreadFactory(executor);
        }
    }

    private void applyThreadFactory(ThreadPoolExecutor executor) {
        executor.setThreadFactory(new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                // The counter is shared by every pool this loader builds, so thread numbers keep
                // rising after createExecutor.
                String name = "ImageProvider-" + threadCounter.getAndIncrement();
                Thread t = new Thread(r, name) {
                    
                    @Override
                    public void run() {
                        Logger.debug("ImageProvider/ThreadPool", "thread priority setting is HIGH, value="
                                + Thread.currentThread().getPriority() + "(java)/" 
                                + android.os.Process.getThreadPriority(android.os.Process.myTid()) + "(android)");
                        super.run(); 
                    }
                };
                // Forced to non-daemon, since a new thread inherits daemon status from the thread
                // that creates it.
                if (t.isDaemon()) 
                    t.setDaemon(false);
                return t;
            }
        });
    }

    private void shutdown() {
        if (executor != null) {
            // shutdownNow interrupts running workers and drains the queue; drained image tasks get
            // a failure callback, while other Runnables such as pending decode jobs are dropped
            // without notice.
            List<Runnable> waits = executor.shutdownNow();
            for (Runnable runnable : waits) {
                if (runnable instanceof BitmapHttpTask) {
                    ((BitmapHttpTask) runnable).failure(new Exception("TASK CANCEL"));
                }
            }
            executor = null;
        }
    }

    /**
     * Despite its base class, this handler discards nothing from the queue. The rejected task is
     * only failed, and rejected Runnables of other types are run on the submitting thread.
     */
    ThreadPoolExecutor.DiscardOldestPolicy rejectPolicy = new ThreadPoolExecutor.DiscardOldestPolicy() {
        
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor e) {
            if(runnable instanceof BitmapHttpTask) {
                ((BitmapHttpTask) runnable).failure(new Exception("CONNECT IS TOO MUCH"));
            } else {
                runnable.run();
            }
        }
    };
}
