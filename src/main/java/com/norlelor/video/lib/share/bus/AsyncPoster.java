/*
 * Delivers each event on a pooled worker thread, one executor task per event. enqueue appends a
 * pooled PendingPost to this poster's own queue and then submits this Runnable once, so the queue
 * and the task count stay in step. Each run takes one post and hands it to
 * EventBus.deliverPendingPost.
 */
package com.norlelor.video.lib.share.bus;

class AsyncPoster implements Poster, Runnable {

    private final EventBus eventBus;
    private final PendingPostQueue queue;

    AsyncPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(SubscriptionInfo subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        queue.enqueue(pendingPost);

        // executeInOneThread picks the executor returned by getThreadPool; every other
        // subscription goes to getBackgroundPool.
        if (subscription.executeInOneThread) {
            eventBus.getThreadPool().execute(this);
        } else {
            eventBus.getBackgroundPool().execute(this);
        }
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.poll();
        // The queue is filled before the task is submitted, so a run that finds it empty throws
        // instead of returning quietly.
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.deliverPendingPost(pendingPost);
    }
}
