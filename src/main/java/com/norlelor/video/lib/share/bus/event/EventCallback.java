package com.norlelor.video.lib.share.bus.event;

import com.norlelor.video.lib.share.bus.EventBusApi;

/**
 * A subscriber of the app's event bus (see EventBusApi.Subscriber).
 */
public interface EventCallback<T> extends EventBusApi.Subscriber<T> {
}
