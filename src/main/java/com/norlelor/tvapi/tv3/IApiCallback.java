/*
 * Receives one call's outcome: the parsed result on success, or an ApiException on failure.
 */
package com.norlelor.tvapi.tv3;

public interface IApiCallback<T> {
    void onSuccess(T result);

    void onException(ApiException e);
}
