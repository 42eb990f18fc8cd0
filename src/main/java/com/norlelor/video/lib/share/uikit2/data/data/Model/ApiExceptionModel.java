/*
 * Mutable holder for the details of a failed API call. All four fields are strings, so the API and
 * HTTP codes are kept as text, and each field reads null until its setter is called.
 */
package com.norlelor.video.lib.share.uikit2.data.data.Model;

/**
 * What is kept of a failed API call: the API and HTTP codes, the message and the URL.
 */
public class ApiExceptionModel {
    private String apiCode;
    /**
     * A string rather than an int, so a missing code reads null rather than 0.
     */
    private String httpCode;
    private String errorMessage;
    private String errorUrl;

    public String getApiCode() {
        return apiCode;
    }

    public void setApiCode(String apiCode) {
        this.apiCode = apiCode;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }
}
