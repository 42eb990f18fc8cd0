/*
 * Callback pair that a RequestInterceptor receives through submit: run the request, or report why
 * it cannot run.
 */
package com.norlelor.tvapi.tv2.request;

import com.norlelor.video.api.ApiException;

/**
 * A prepared request that an interceptor runs, or fails when it cannot.
 */
public interface ApiTask {
    void execute();

    void onFailure(ApiException exception);
}
