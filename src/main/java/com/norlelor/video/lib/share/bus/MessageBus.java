package com.norlelor.video.lib.share.bus;

/**
 * The app's event bus by its callers' names: subscribers by event name (a String) or by event
 * type, all served by the one EventBus.
 */
public class MessageBus {
    private static final MessageBus sInstance = new MessageBus();

    protected MessageBus() {
    }

    public static MessageBus getInstance() {
        return sInstance;
    }

    public static MessageBus getDefault() {
        return sInstance;
    }

    private static EventBusApi bus() {
        return EventBus.getDefault();
    }

    public <T> void register(EventBusApi.Subscriber<T> subscriber) {
        bus().register(subscriber);
    }

    public <T> void unregister(EventBusApi.Subscriber<T> subscriber) {
        bus().unregister(subscriber);
    }

    public void register(String eventName, EventBusApi.Subscriber<String> subscriber) {
        bus().registerByName(eventName, subscriber);
    }

    public <T> void unregister(String eventName, EventBusApi.Subscriber<T> subscriber) {
        bus().unregisterByName(eventName, subscriber);
    }

    public void subscribe(String eventName, EventBusApi.Subscriber<String> subscriber) {
        register(eventName, subscriber);
    }

    public <T> void unsubscribe(String eventName, EventBusApi.Subscriber<T> subscriber) {
        unregister(eventName, subscriber);
    }

    /** Posts an event to the subscribers of its type. */
    public void post(Object event) {
        bus().post(event);
    }

    /** Posts the named event to the subscribers of that name. */
    public void post(String eventName) {
        bus().postByName(eventName);
    }

    public void postEvent(String eventName) {
        bus().postByName(eventName);
    }

    public void postSticky(Object event) {
        bus().postSticky(event);
    }
}
