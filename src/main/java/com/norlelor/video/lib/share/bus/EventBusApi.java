/*
 * Contract of the bus: register and unregister callbacks by event class or by name, post plain or
 * sticky events and names, and clear all state. Type subscribers receive the event object itself,
 * while name subscribers receive the name String.
 */
package com.norlelor.video.lib.share.bus;

public interface EventBusApi {

    /**
     * For register, the implementing class must name a concrete event class as the type argument
     * of its first directly implemented interface, because that argument is read by reflection.
     */
    interface Subscriber<T> {
        void onEvent(T data);
    }

    /**
     * 注册一个订阅事件
     */
    <T> void register(Subscriber<T> subscriber);

    <T> void unregister(Subscriber<T> subscriber);

    void registerByName(String eventName, Subscriber<String> observer);

    <T> void unregisterByName(String eventName, Subscriber<T> subscriber);

    /**
     * 发送数据  内部遍历所有的订阅者 找到同类型的
     * 订阅者去处理接收的数据
     *
     * @param event 要发送的数据
     */
    void post(Object event);

    /**
     * 发送粘性数据
     */
    void postSticky(Object event);

    /**
     * 通过指定订阅名发送数据
     *
     * @param eventName 监听者订阅的名字
     */
    void postByName(String eventName);

    /**
     * The name is remembered until a sticky name subscriber registers and receives it.
     */
    void postStickyByName(String eventName);

    /**
     * 清除所有订阅者  删除所有订阅和事件缓存
     */
    void clear();

}
