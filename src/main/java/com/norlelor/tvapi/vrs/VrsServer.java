/*
 * Wraps one VrsRequester per request kind, built from the url template, a CacheController keyed by
 * the log tag and the answer class. Both call paths read the platform from TVApiProperty at call
 * time, so a platform change affects the next request.
 */
package com.norlelor.tvapi.vrs;

import com.norlelor.tvapi.tv2.property.TVApiProperty;
import com.norlelor.tvapi.vrs.cache.CacheController;
import com.norlelor.tvapi.vrs.core.VrsRequester;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.ApiResult;
import com.norlelor.video.api.IApiCallback;

/**
 * One VRS request kind of the app: its url and answer class, sent for the device's platform.
 */
public class VrsServer<T extends ApiResult> {
    private final VrsRequester<T> mRequester;

    public VrsServer(String template, Class<T> resultClass, String logTag) {
        mRequester = new VrsRequester<T>(new UrlBuilder(template), new CacheController<T>(logTag), resultClass, logTag);
    }

    public void callSync(IApiCallback<T> callback, String... params) {
        mRequester.callSync(wrap(callback), TVApiProperty.get().getPlatform(), params);
    }

    public void call(IApiCallback<T> callback, String... params) {
        mRequester.call(wrap(callback), TVApiProperty.get().getPlatform(), params);
    }

    /**
     * An IVrsCallback passes through unchanged and null stays null; any other callback gets an
     * adapter that forwards success and failure.
     */
    private static <T> IVrsCallback<T> wrap(final IApiCallback<T> callback) {
        if (callback instanceof IVrsCallback) {
            return (IVrsCallback<T>) callback;
        }
        if (callback == null) {
            return null;
        }
        return new IVrsCallback<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onException(ApiException e) {
                callback.onException(e);
            }
        };
    }
}
