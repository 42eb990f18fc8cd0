/*
 * Thread-safe set-like list of subscriptions for one event class or name. The copy-on-write
 * storage gives EventBus's delivery loops a stable snapshot while other threads add or remove
 * entries.
 */
package com.norlelor.video.lib.share.bus;

import com.norlelor.video.lib.share.bus.util.ExtendDataBusLog;

import java.util.concurrent.CopyOnWriteArrayList;

final class SubscriptionList {

    //订阅者集合(数据类型订阅或者是名称订阅)
    final CopyOnWriteArrayList<SubscriptionInfo> subscriptions;

    public SubscriptionList() {
        subscriptions = new CopyOnWriteArrayList<>();
    }

    public void add(SubscriptionInfo observer) {
        // The lock makes the contains check and the add one atomic step; CopyOnWriteArrayList
        // alone would let two threads both add the same observer.
        synchronized (subscriptions) {
            if (contains(observer)) {
                ExtendDataBusLog.error(observer + " already registered");
            } else {
                subscriptions.add(observer);
            }
        }
    }

    public void remove(SubscriptionInfo observer) {
        synchronized (subscriptions) {
            // Removal goes through SubscriptionInfo.equals, so any info that wraps the same
            // observer object is removed.
            subscriptions.remove(observer);
        }
    }

    /**
     * 检查订阅者是否已经存在与集合中
     *
     * @param observer
     */
    private boolean contains(SubscriptionInfo observer) {
        return subscriptions.contains(observer);
    }


    /**
     * 返回订阅者列表是否为空
     *
     * @return true 为空 false 非空
     */
    public boolean isEmpty() {
        return subscriptions.size() == 0;
    }

    @Override
    public String toString() {
        return "Observable{" +
                "observers=" + subscriptions +
                '}';
    }
}
