/*
 * Turns raw HTTP engine events for one VRS request into IVrsCallback results. Before sending,
 * onCalling and onHeader let the requester's interceptor rewrite the url and headers, and the
 * rewritten url is kept for every later exception and record. onSuccess checks the size, treats an
 * empty body as a null success and requires the JSON field code to equal A00000. It then asks the
 * interceptor to parse the body into the requester's result class. Every failure path goes through
 * notifyFailure, which records, notifies and logs.
 */
package com.norlelor.tvapi.vrs.core;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.util.ArrayUtils;
import com.norlelor.tvapi.log.TvApiLog;
import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.ApiResult;
import com.norlelor.video.api.http.IHttpCallback;

import java.util.List;

final class VrsHttpCallback implements IHttpCallback {
    private VrsRequester outer;
    private String requestUrl;
    private IVrsCallback callback;
    private long startTime;
    private int pingbackType;
    /**
     * Starts as the request url and is replaced in onCalling by whatever url the interceptor
     * returns, so errors report the url actually sent.
     */
    private String currentUrl;

    VrsHttpCallback(VrsRequester outer, String requestUrl, IVrsCallback callback, long startTime, int pingbackType) {
        super();
        this.outer = outer;
        this.requestUrl = requestUrl;
        this.callback = callback;
        this.startTime = startTime;
        this.pingbackType = pingbackType;
        this.currentUrl = this.requestUrl;
    }

    @Override
    public final void onSuccess(String response, String httpCode, List<Integer> requestTimes) {
        try {
            String responseCode = null;
            String responseMsg = null;
            // When TVApiTool.checkStringSize rejects the body, it is swapped for an empty string
            // before reporting, so the oversized text is neither recorded nor logged.
            if (!TVApiTool.checkStringSize(response)) {
                response = "";
                notifyFailure(new ApiException("response's size out of 10MB", "-100", httpCode, this.currentUrl, ""), response);
                return;
            }
            // This local shadows the field and marks when parsing began. Parse time is measured
            // from here, while the logged duration, this value minus this.startTime, covers the
            // span from task execution to receipt.
            long startTime = SystemClock.elapsedRealtime();
            if (response == null || response.isEmpty()) {
                this.outer.interceptor.recordResult(true, this.currentUrl, response, "");
                this.callback.onSuccess(null);
                return;
            }
            // If parsing yields null or the body has no code field, responseCode stays null and
            // the response is reported as a failure.
            JSONObject jsonObj = JSON.parseObject(response);
            if (jsonObj != null) {
                responseCode = jsonObj.getString("code");
                responseMsg = jsonObj.getString("msg");
            }
            if (responseCode == null || !responseCode.equals("A00000")) {
                ApiException exception = new ApiException(responseMsg, responseCode, httpCode, this.currentUrl);
                exception.setDetailMessage(this.currentUrl + "\n" + response);
                exception.setRequestTimes(requestTimes);
                notifyFailure(exception, response);
                return;
            } else if (this.outer.interceptor == null) {
                return;
            } else {
                ApiResult result = this.outer.interceptor.parseResponse(response, this.outer.resultClass);
                long parseCompleted = SystemClock.elapsedRealtime();
                // Success needs the result's exact runtime class to equal resultClass. Any other
                // ApiResult type the interceptor returns is reported as an exception that carries
                // the parse time.
                if (result.getClass() == this.outer.resultClass) {
                    this.outer.interceptor.recordResult(true, this.currentUrl, response, result.getCode());
                    result.setRequestTimes(requestTimes);
                    // Example: receipt at 1000 ms and parsing done at 1012 ms give a parse time of
                    // 12.
                    result.setParseTime((int) (parseCompleted - startTime));
                    TvApiLog.logResponse(this.outer.logTag, startTime - this.startTime, response, this.pingbackType, true, this.outer.enabled);
                    this.callback.onSuccess(result);
                    return;
                }
                ApiException exception2 = new ApiException(responseMsg, responseCode, httpCode, this.currentUrl);
                exception2.setDetailMessage(this.currentUrl + "\n" + response);
                exception2.setRequestTimes(requestTimes);
                exception2.setParseTime((int) (parseCompleted - startTime));
                notifyFailure(exception2, response);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ApiException exception3 = new ApiException("", "-100", httpCode, this.currentUrl, ex.getClass().toString());
            exception3.setDetailMessage(this.currentUrl + "\n" + ex.getMessage());
            notifyFailure(exception3, response);
        }
    }

    @Override
    public final void onException(Exception exception, String code, String response, List<Integer> requestTimes) {
        if (exception != null) {
            if (!TVApiTool.checkStringSize(response)) {
                notifyFailure(new ApiException("response's size out of 10MB", "-100", code, this.currentUrl, exception.getClass().toString()), "");
                return;
            }
            // The API code gets a HTTP_ERR_ prefix, so an engine code of 404 becomes HTTP_ERR_404,
            // while the raw code stays as the http code.
            ApiException exception2 = new ApiException("", "HTTP_ERR_" + code, code, this.currentUrl, exception.getClass().toString());
            exception2.setDetailMessage(this.currentUrl + "\n" + exception.getMessage());
            exception2.setRequestTimes(requestTimes);
            notifyFailure(exception2, response);
        }
    }

    /**
     * The interceptor records the HTTP code, falling back to the API code when
     * ArrayUtils.isAllEmpty finds the HTTP code empty; for example, a rejected body with code
     * Q00001 and an empty http code is recorded as Q00001. The callback hears the failure before
     * it is logged.
     */
    private void notifyFailure(ApiException exception, String response) {
        long time = SystemClock.elapsedRealtime();
        String code = exception.getHttpCode();
        if (ArrayUtils.isAllEmpty(new String[]{code})) {
            code = exception.getCode();
        }
        if (this.outer.interceptor != null) {
            this.outer.interceptor.recordResult(false, this.currentUrl, response, code);
        }
        this.callback.onException(exception);
        TvApiLog.logResponse(this.outer.logTag, time - this.startTime, response, this.pingbackType, false, this.outer.enabled);
    }

    @Override
    public final String onCalling(String url) {
        if (this.outer.interceptor != null) {
            this.currentUrl = this.outer.interceptor.rewriteUrl(url);
        } else {
            this.currentUrl = url;
        }
        TvApiLog.logUrl(this.outer.logTag, this.currentUrl, this.pingbackType);
        return this.currentUrl;
    }

    @Override
    public final List<String> onHeader(List<String> header) {
        // Without an interceptor the engine's header list is logged and returned unchanged.
        if (this.outer.interceptor != null) {
            header = this.outer.interceptor.rewriteHeaders(header);
        }
        TvApiLog.logHeader(this.outer.logTag, header, this.pingbackType);
        return header;
    }
}
