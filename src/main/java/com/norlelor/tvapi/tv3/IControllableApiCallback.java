/*
 * Adds a third outcome, canceled, beside the onSuccess and onException of IApiCallback.
 */
package com.norlelor.tvapi.tv3;

/**
 * Callback of a request that a newer one of the same kind may cancel while it is still queued.
 */
public interface IControllableApiCallback<T> extends IApiCallback<T> {
    void canceled();
}
