package com.norlelor.video.lib.share.bus;

/**
 * Subscribers of the app's event bus (see EventBusApi.Subscriber).
 */
public interface IEventBus {
    interface Subscriber<T> extends EventBusApi.Subscriber<T> {
    }
}
