/*
 * Callback of a typed API call: it gets either the parsed result or an ApiException.
 */
package com.norlelor.video.api;

public interface IApiCallback<T> {
    void onSuccess(T result);

    void onException(ApiException e);
}
