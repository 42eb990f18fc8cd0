/*
 * Carries everything known about a failed request alongside the message. Code, HTTP code, url and
 * cause class name are fixed at construction, while the cause object, detail message, request
 * times and parse time can be set later. The shorter constructors fill the missing strings with
 * empty ones, never null.
 */
package com.norlelor.video.api;

import java.util.List;

/**
 * Failure of an API call: the API code ("-100", "-1010", "HTTP_ERR_404"...), the HTTP code and the
 * url that was requested, with the cause's class name when an exception stopped the call.
 */
public class ApiException extends Exception {
    private final String code;
    private final String httpCode;
    private final String url;
    private final String exceptionName;
    private Exception exception;
    private String detailMessage;
    private List<Integer> requestTimes;
    private int parseTime;

    public ApiException(String message) {
        this(message, "", "", "");
    }

    public ApiException(String message, String code, String httpCode, String url) {
        this(message, code, httpCode, url, "");
    }

    public ApiException(String message, String code, String httpCode, String url, String exceptionName) {
        super(message);
        this.code = code;
        this.httpCode = httpCode;
        this.url = url;
        this.exceptionName = exceptionName;
    }

    /**
     * Message and name come from the cause when there is one; the name is Class.toString(), so it
     * reads like "class java.io.IOException". A null cause gives empty strings and leaves
     * exception null.
     */
    public ApiException(String code, Exception exception) {
        this(exception != null ? exception.getMessage() : "", code, "", "", exception != null ? exception.getClass().toString() : "");
        this.exception = exception;
    }

    public String getCode() {
        return code;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public String getUrl() {
        return url;
    }

    public String getExceptionName() {
        return exceptionName;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public List<Integer> getRequestTimes() {
        return requestTimes;
    }

    public void setRequestTimes(List<Integer> requestTimes) {
        this.requestTimes = requestTimes;
    }

    public int getParseTime() {
        return parseTime;
    }

    public void setParseTime(int parseTime) {
        this.parseTime = parseTime;
    }

    @Override
    public String toString() {
        // Leaves out the exception name, the detail message and the timings.
        return "ApiException{code=" + code + ", httpCode=" + httpCode + ", url=" + url + ", msg=" + getMessage() + "}";
    }
}
