package com.norlelor.video.lib.share.bus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.norlelor.video.lib.share.bus.util.ExtendDataBusLog;

/**
 * Delivers posts on the given Looper in batches limited by maxMillisPerRun, then yields to other
 * messages.
 */
class HandlerPoster extends Handler implements Poster {

    private final PendingPostQueue queue;
    private final EventBus eventBus;
    private final int maxMillisPerRun;

    /**
     * Guarded by this monitor at the check points. True while a message is pending or draining;
     * enqueue also sends one when none is pending, as a message lost from the looper (a failed
     * send, a cleared queue) would otherwise leave it set and stop every later delivery.
     */
    private boolean isScheduled;

    HandlerPoster(EventBus eventBus, Looper looper, int maxMillisPerRun) {
        super(looper);
        this.eventBus = eventBus;
        this.maxMillisPerRun = maxMillisPerRun;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(SubscriptionInfo subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!isScheduled || !hasMessages(0)) {
                isScheduled = true;
                if (!sendMessage(obtainMessage())) {
                    ExtendDataBusLog.error("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null) {
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            // Cleared under the lock enqueue uses, so a post racing in either is
                            // seen by the poll above or sends a new message.
                            isScheduled = false;
                            return;
                        }
                    }
                }
                eventBus.deliverPendingPost(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // With a limit of 10 ms, after 12 ms of deliveries the loop sends a new message
                // and returns. The remaining posts continue in that message.
                if (timeInMethod >= maxMillisPerRun) {
                    if (!sendMessage(obtainMessage())) {
                        ExtendDataBusLog.error("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // Stays true only when a new message was sent. If a subscriber throws, it drops to
            // false so the next enqueue schedules again.
            isScheduled = rescheduled;
        }
    }

}
