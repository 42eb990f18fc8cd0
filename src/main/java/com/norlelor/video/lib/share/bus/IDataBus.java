package com.norlelor.video.lib.share.bus;

/**
 * Subscribers of the app's event bus (see EventBusApi.Subscriber).
 */
public interface IDataBus {
    interface Observer<T> extends EventBusApi.Subscriber<T> {
    }
}
