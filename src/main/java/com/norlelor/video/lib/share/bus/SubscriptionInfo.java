/*
 * Immutable record of one registration: the observer and how it wants events delivered. Equality
 * compares only the observer's identity, so SubscriptionList rejects a second registration of the
 * same object and can remove it whatever its options are.
 */
package com.norlelor.video.lib.share.bus;

final class SubscriptionInfo {

    final boolean sticky;
    final ThreadMode threadMode;
    final boolean executeInOneThread;
    /**
     * Raw type, so EventBus can pass an event of any class to invokeSubscriber.
     */
    final EventBusApi.Subscriber observer;

    SubscriptionInfo(EventBusApi.Subscriber observer, boolean sticky, ThreadMode threadMode, boolean executeInOneThread) {
        this.observer = observer;
        this.sticky = sticky;
        this.threadMode = threadMode;
        this.executeInOneThread = executeInOneThread;
    }

    /**
     * Checks if two subscription objects wrap the same observer.
     */
    @Override
    public boolean equals(Object other) {
        // Used by CopyOnWriteArrayList contains and remove; two infos made from the same observer
        // object are equal even if their options differ.
        return other instanceof SubscriptionInfo && ((SubscriptionInfo) other).observer == observer;
    }

    @Override
    public String toString() {
        return "SubscriptionInfo{" +
                "observer=" + observer +
                ", sticky=" + sticky +
                ", threadMode=" + threadMode +
                ", executeInOneThread=" + executeInOneThread +
                '}';
    }
}
