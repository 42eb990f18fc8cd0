/*
 * Hooks for one VRS request, typed by its result class: a gate on url and params, task submission,
 * url and header rewriting, answer parsing, and recording of the outcome with its code.
 */
package com.norlelor.tvapi.tv2.request;

import com.norlelor.video.api.ApiResult;

import java.util.List;

/**
 * Sits between a VRS request and the http engine: may refuse or rewrite it, runs it, parses and records its answer.
 */
public interface RequestInterceptor<T extends ApiResult> {
    boolean shouldRequest(String url, String[] params);

    void submit(ApiTask task);

    String rewriteUrl(String url);

    List<String> rewriteHeaders(List<String> headers);

    T parseResponse(String response, Class<T> resultClass);

    void recordResult(boolean success, String url, String response, String code);
}
