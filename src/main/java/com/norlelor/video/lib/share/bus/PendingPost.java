/*
 * Node of the PendingPostQueue linked list, holding one event for one subscription, plus a static
 * free list that reuses nodes. Posters call obtain before enqueueing, and deliverPendingPost calls
 * recycle after reading a node.
 */
package com.norlelor.video.lib.share.bus;

import java.util.ArrayList;
import java.util.List;

final class PendingPost {

    Object event;
    SubscriptionInfo subscription;
    PendingPost next;

    /**
     * Shared by every queue and guarded by synchronizing on the list itself.
     */
    private static final List<PendingPost> pool = new ArrayList<>();

    private PendingPost(Object event, SubscriptionInfo subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    /**
     * Takes the last pooled node, which is cheap to remove from the end of an ArrayList, and
     * resets all three fields; next is cleared so a reused node does not keep an old chain
     * attached.
     */
    static PendingPost obtain(SubscriptionInfo subscription, Object event) {
        PendingPost pendingPost;
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                pendingPost = pool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
            } else {
                pendingPost = new PendingPost(event, subscription);
            }
        }
        return pendingPost;
    }

    /**
     * The fields are cleared before pooling so a pooled node does not keep events or subscribers
     * reachable. Nodes beyond 10000 are left for garbage collection. Callers must not touch a node
     * after recycling it.
     */
    static void recycle(PendingPost pendingPost) {
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (pool) {
            // Don't let the pending post list grow too large:
            if (pool.size() < 10000) {
                pool.add(pendingPost);
            }
        }
    }
}
