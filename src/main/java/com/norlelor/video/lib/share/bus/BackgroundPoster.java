/*
 * Delivers events on one worker at a time, draining a shared queue until it stays empty. The
 * running flag, read and written under this object's monitor in enqueue, makes sure at most one
 * drain task is submitted at a time. The drain waits briefly between posts before it gives up, and
 * each post is passed to EventBus.deliverPendingPost.
 */
package com.norlelor.video.lib.share.bus;

final class BackgroundPoster implements Poster, Runnable {

    private final PendingPostQueue queue;
    private final EventBus eventBus;
    /**
     * True from the moment a drain task is submitted until it finds the queue empty under the
     * lock, or is interrupted.
     */
    private volatile boolean running;

    BackgroundPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(SubscriptionInfo subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            // The pool is chosen by the subscription whose post starts a drain; later posts join
            // that running drain whatever their own executeInOneThread flag is.
            if (!running) {
                running = true;
                if (subscription.executeInOneThread) {
                    eventBus.getThreadPool().execute(this);
                } else {
                    eventBus.getBackgroundPool().execute(this);
                }
            }
        }
    }

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    // Waits up to one second for a new post, so a burst of posts is served by the
                    // same task instead of resubmitting for each one.
                    PendingPost pendingPost = queue.pollWithTimeout(1000);
                    if (pendingPost == null) {
                        // enqueue adds a post and checks running under this same lock, so either
                        // this re-poll sees the post or enqueue sees running as false and starts a
                        // new drain; no post is left without a task.
                        synchronized (this) {
                            // Check again, this time in synchronized
                            pendingPost = queue.poll();
                            if (pendingPost == null) {
                                running = false;
                                return;
                            }
                        }
                    }
                    eventBus.deliverPendingPost(pendingPost);
                }
            } catch (InterruptedException e) {
                running = false;
            }
        } finally {
            // Runs on every exit, including an exception thrown by a subscriber, so a later
            // enqueue can start a new drain.
            running = false;
        }
    }
}
