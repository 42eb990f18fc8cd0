/*
 * Singly linked FIFO of PendingPosts joined by next. Every method synchronizes on the queue, and
 * enqueue wakes any thread blocked in pollWithTimeout.
 */
package com.norlelor.video.lib.share.bus;

final class PendingPostQueue {

    private PendingPost head;
    private PendingPost tail;


    /**
     * Invariant: head and tail are both null or both non-null; a head with no tail means the links
     * are corrupt, and enqueue throws.
     */
    synchronized void enqueue(PendingPost pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            head = tail = pendingPost;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    /**
     * 从链表中获取队列的第一个元素, 返回并从链表中删除
     */
    synchronized PendingPost poll() {
        // Returns null when the queue is empty; removing the last node clears tail as well, which
        // keeps the invariant.
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    /**
     * Waits only if the queue is empty; wait releases the monitor so enqueue can proceed. The
     * result can still be null after a timeout or a spurious wakeup, and wait(0) would block until
     * notified.
     */
    synchronized PendingPost pollWithTimeout(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            wait(maxMillisToWait);
        }
        return poll();
    }
}
