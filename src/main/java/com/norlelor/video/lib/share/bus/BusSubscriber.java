package com.norlelor.video.lib.share.bus;

/**
 * Subscribers of the app's event bus (see EventBusApi.Subscriber).
 */
public interface BusSubscriber {
    interface Receiver<T> extends EventBusApi.Subscriber<T> {
    }
}
