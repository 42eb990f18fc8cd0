/*
 * Each request ends in one of two calls: onSuccess with a typed result, or onFailure with no
 * detail.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.api;

/**
 * The end of an API request: its result, or failure.
 */
public interface IResultCallback<T extends IApiResult> {
    void onSuccess(T result);

    void onFailure();
}
