/*
 * Thread-safe registry of the tasks that are currently loading, used by cancelAll to stop them in
 * bulk; every method locks the instance.
 */
package com.norlelor.imageprovider.task;

import com.norlelor.imageprovider.internal.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskList {

    private List<Runnable> tasks;

    public TaskList() {
        tasks = new ArrayList();
    }

    public synchronized void addTask(Runnable task) {
        tasks.add(task);
    }

    public synchronized void removeTask(Runnable task) {
        // Removes the first equal entry; a task that is not listed is ignored.
        if (tasks.contains(task))
            tasks.remove(task);
    }

    public synchronized void cancelAll(ThreadPoolExecutor executor) {
        for (Runnable runnable : tasks) {
            if (runnable instanceof BitmapHttpTask) {
                BitmapHttpTask bitmapHttpTask = (BitmapHttpTask) runnable;
                if (bitmapHttpTask != null) {
                    // tasks whose request is not cancelable are left in the executor
                    if (!bitmapHttpTask.mImageRequest.isCancelable()) {
                        continue;
                    }
                    bitmapHttpTask.mImageRequest.setCanceled(true);
                    bitmapHttpTask.deprecate();
                }
            }
            // Drops the task from the executor's queue if it has not started; a task already
            // running keeps running.
            executor.remove(runnable);
        }
        // Clears every entry, including the skipped non-cancelable tasks, so those are no longer
        // tracked.
        tasks.clear();
        Logger.debug("ImageProvider", ">>>>> cancle all task");
    }

}
