package com.norlelor.video.lib.share.bus;

/**
 * Subscribers of the app's event bus (see EventBusApi.Subscriber).
 */
public interface IDataBus {
    /** An observer of named events; the pages name its handler update, which onEvent hands on to. */
    interface Observer<T> extends EventBusApi.Subscriber<T> {
        @Override
        default void onEvent(T data) {
            update(data);
        }

        default void update(T data) {
        }
    }
}
