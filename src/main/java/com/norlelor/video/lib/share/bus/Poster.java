package com.norlelor.video.lib.share.bus;

/**
 * Hands a delivery to another thread, which later calls EventBus.deliverPendingPost.
 */
interface Poster {

    /**
     * Enqueue an event to be posted for a particular subscription.
     *
     * @param subscription Subscription which will receive the event.
     * @param event        Event that will be posted to subscribers.
     */
    void enqueue(SubscriptionInfo subscription, Object event);

}
