/*
 * Wraps a capacity-bounded LinkedBlockingQueue, which the pool takes through getQueue. It adds a
 * linear search for a waiting BitmapHttpTask that matches a request, so a caller can reuse the
 * waiting request instead of queueing another.
 */
package com.norlelor.imageprovider.task;

import com.norlelor.imageprovider.base.ImageRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The pool's queue of waiting tasks, searchable for a request already waiting.
 */
public class TaskQueue {
    private final LinkedBlockingQueue<Runnable> queue;

    public TaskQueue(int capacity) {
        queue = new LinkedBlockingQueue<Runnable>(capacity);
    }

    public BlockingQueue<Runnable> getQueue() {
        return queue;
    }

    /** The request of a waiting task equal to the given one, or null. */
    public ImageRequest findRequest(ImageRequest request) {
        // Iteration is weakly consistent: tasks taken or added during the scan may or may not be
        // seen.
        for (Runnable r : queue) {
            if (r instanceof BitmapHttpTask && ((BitmapHttpTask) r).isEquals(request)) {
                return ((BitmapHttpTask) r).mImageRequest;
            }
        }
        return null;
    }

    /** Empties the queue; true when it held any task. */
    public boolean clear() {
        boolean had = !queue.isEmpty();
        queue.clear();
        return had;
    }
}
