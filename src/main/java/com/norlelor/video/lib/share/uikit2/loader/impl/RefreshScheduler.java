/*
 * A process-wide scheduler with one Runnable that runs on the main looper every minute while
 * running is set. Each run checks the registered tasks and posts a LoadRequest on the default
 * EventBus for every page that is due. Tasks are keyed by page id, and each page's last refresh
 * time is kept apart from its task, so it survives when the task is replaced. All times must share
 * the SystemClock.elapsedRealtime base that the check uses.
 */
package com.norlelor.video.lib.share.uikit2.loader.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.norlelor.video.lib.share.uikit2.loader.LoadRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Refreshes pages on their own period: each page's task asks its data loader to reload the page
 * (a type 48 request) once its interval has passed since the page was last loaded.
 */
public class RefreshScheduler {
    /**
     * Tasks are only looked at this often, so a page can refresh up to a minute after its interval
     * has passed.
     */
    private static final long CHECK_PERIOD = 60 * 1000L;
    private static final RefreshScheduler INSTANCE = new RefreshScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, RefreshTask> tasks = new HashMap<String, RefreshTask>();
    private final Map<String, Long> lastRefreshTimes = new HashMap<String, Long>();
    private boolean running;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkTasks(SystemClock.elapsedRealtime());
            // Re-posting only while running lets stop() end the chain, even when it is called
            // while a check is running.
            if (running) {
                handler.postDelayed(this, CHECK_PERIOD);
            }
        }
    };

    public static RefreshScheduler getInstance() {
        return INSTANCE;
    }

    /** Starts checking (if not yet running) for the page at pageIndex with id pageId. */
    public synchronized void startRefresh(int pageIndex, String pageId) {
        // A call while already running changes nothing; the first check comes one full period
        // after the first call.
        if (!running) {
            running = true;
            handler.postDelayed(check, CHECK_PERIOD);
        }
    }

    public synchronized void stop() {
        running = false;
        handler.removeCallbacks(check);
    }

    public synchronized void restart() {
        // Removing the pending check first keeps a single chain of checks and restarts the minute
        // from now.
        stop();
        running = true;
        handler.postDelayed(check, CHECK_PERIOD);
    }

    public synchronized void addTask(RefreshTask task) {
        // A second task for the same page id replaces the first.
        tasks.put(task.pageId, task);
    }

    public synchronized RefreshTask getTask(String pageId) {
        return tasks.get(pageId);
    }

    public synchronized void setLastRefreshTime(String pageId, long time) {
        lastRefreshTimes.put(pageId, time);
    }

    public synchronized long getLastRefreshTime(String pageId) {
        Long time = lastRefreshTimes.get(pageId);
        // A page never refreshed counts as refreshed at time 0.
        return time != null ? time : 0L;
    }

    /**
     * Asks for a reload of every page whose interval has passed since its last load.
     */
    void checkTasks(long now) {
        List<RefreshTask> due = new ArrayList<RefreshTask>();
        synchronized (this) {
            for (RefreshTask task : tasks.values()) {
                // The later of the task's start and its last refresh. Example: interval 300000,
                // startTime 1000000 and no refresh yet. At now 1240000 only 240000 has passed, so
                // the page is not due; at 1300000 it is due.
                long last = Math.max(task.startTime, getLastRefreshTime(task.pageId));
                // A zero or negative interval means the task never fires.
                if (task.interval > 0 && now - last >= task.interval) {
                    due.add(task);
                    // Recording now before posting means the next check does not post the same
                    // page again.
                    lastRefreshTimes.put(task.pageId, now);
                }
            }
        }
        // Events are posted after the lock is released, so whatever runs on post does so without
        // holding the scheduler's lock.
        for (RefreshTask task : due) {
            LoadRequest request = new LoadRequest();
            // Only type, priority, page id and page index are set; every other field keeps its
            // default.
            request.type = 48;
            request.priority = task.priority;
            request.pageId = task.pageId;
            request.pageIndex = task.pageIndex;
            EventBus.getDefault().post(request);
        }
    }

    /**
     * The refresh of one page: its interval in milliseconds and when its data was loaded.
     */
    public static class RefreshTask {
        final int type;
        final int priority;
        final long interval;
        final String pageId;
        final int pageIndex;
        /**
         * Set after construction through setStartTime and 0 until then, in which case the stored
         * last refresh time decides alone.
         */
        long startTime;

        public RefreshTask(int type, int priority, long interval, String pageId, int pageIndex) {
            this.type = type;
            this.priority = priority;
            this.interval = interval;
            this.pageId = pageId;
            this.pageIndex = pageIndex;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}
