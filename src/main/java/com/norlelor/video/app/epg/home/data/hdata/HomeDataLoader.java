/*
 * Schedules home data tasks on a lazily made pool of two threads. The first periodic action of a
 * task class is held and scheduled with a fixed delay. Any other submission runs once after its
 * delay, as many times in a row as it asks. onStop cancels the periodic futures and onResume
 * schedules every held action again. onExit also forgets them and shuts the pool down, and the
 * next submit builds a new one.
 */
package com.norlelor.video.app.epg.home.data.hdata;

import com.norlelor.video.app.epg.home.data.hdata.task.TaskAction;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the home data tasks on a worker thread on their schedules. Periodic tasks are held while the
 * home screen is stopped and run again when it resumes; onExit cancels everything.
 */
public class HomeDataLoader {
    private static final String TAG = "home/HomeDataLoader";
    private static final HomeDataLoader INSTANCE = new HomeDataLoader();

    private ScheduledExecutorService executor;
    /**
     * Futures of periodic runs only. One-shot runs are not kept, so nothing here can cancel them.
     */
    private final List<ScheduledFuture<?>> futures = new ArrayList<>();
    private final List<TaskAction> periodic = new ArrayList<>();
    /**
     * Written by markActive without the lock, and only stored and returned here.
     */
    private long lastActiveTime;
    private boolean stopped;

    public static HomeDataLoader getInstance() {
        return INSTANCE;
    }

    private synchronized ScheduledExecutorService executor() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(2);
        }
        return executor;
    }

    /** Schedules the action as it asks (delay, period or a number of runs). */
    public synchronized void submit(final TaskAction action) {
        if (action == null || action.getTask() == null) {
            return;
        }
        LogUtils.d(TAG, "submit " + action.getTask().getClass().getSimpleName());
        if (action.isPeriodic() && !isHeld(action)) {
            periodic.add(action);
            // While stopped, the action is remembered but not scheduled; onResume starts it.
            if (stopped) {
                return;
            }
            futures.add(executor().scheduleWithFixedDelay(action.getTask(), action.getDelay(), action.getPeriod(), TimeUnit.MILLISECONDS));
            return;
        }
        // A times of 0 or less means one run. For example, times 3 with delay 500 runs the task
        // three times back to back on one pool thread, 500 ms after submit.
        final int runs = action.getTimes() > 0 ? action.getTimes() : 1;
        executor().schedule(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < runs; i++) {
                    action.getTask().run();
                }
            }
        }, action.getDelay(), TimeUnit.MILLISECONDS);
    }

    /**
     * Whether a periodic task of that kind is already held: a later home start asks for it again,
     * and then it runs once now while the held one keeps its period.
     */
    private boolean isHeld(TaskAction action) {
        for (TaskAction held : periodic) {
            if (held.getTask().getClass() == action.getTask().getClass()) {
                return true;
            }
        }
        return false;
    }

    public void addTask(TaskAction action) {
        submit(action);
    }

    /** A key press or other user action on the home screen. */
    public void markActive() {
        lastActiveTime = System.currentTimeMillis();
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public synchronized void onResume() {
        // A resume with no stop before it does nothing, so periodic tasks are never scheduled
        // twice.
        if (!stopped) {
            return;
        }
        stopped = false;
        for (TaskAction action : periodic) {
            // Delay 0: after a stop, every held task runs at once on resume, whatever delay it was
            // submitted with.
            futures.add(executor().scheduleWithFixedDelay(action.getTask(), 0, action.getPeriod(), TimeUnit.MILLISECONDS));
        }
    }

    public synchronized void onStop() {
        stopped = true;
        cancelAll();
    }

    public synchronized void onExit() {
        cancelAll();
        periodic.clear();
        if (executor != null) {
            // shutdownNow also drops queued one-shot tasks.
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Cancels the periodic runs; one-shot tasks already scheduled still run. */
    private void cancelAll() {
        for (ScheduledFuture<?> f : futures) {
            // cancel(false) lets a run already in progress finish.
            f.cancel(false);
        }
        futures.clear();
    }
}
