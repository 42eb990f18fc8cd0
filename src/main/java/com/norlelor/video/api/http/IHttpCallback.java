/*
 * In the shown engine, onCalling and then onHeader run first on the requesting thread, and
 * onSuccess or onException follows.
 */
package com.norlelor.video.api.http;

import java.util.List;

/**
 * Told by an IHttpEngine about one request: it may rewrite the url and the headers before sending,
 * then gets the body or the failure, with the times each attempt took.
 */
public interface IHttpCallback {
    void onSuccess(String response, String httpCode, List<Integer> requestTimes);

    void onException(Exception exception, String code, String response, List<Integer> requestTimes);

    String onCalling(String url);

    List<String> onHeader(List<String> header);
}
