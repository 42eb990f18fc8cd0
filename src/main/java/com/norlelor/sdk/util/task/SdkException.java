/*
 * A checked exception that carries an error code, a detail string and the failing API name beside
 * the message and cause.
 */
package com.norlelor.sdk.util.task;

/**
 * Why a player data job failed: an error code, a message, details and the API that failed.
 */
public class SdkException extends Exception {
    private final String mCode;
    private final String mDetail;
    private final String mApiName;

    public SdkException(String code) {
        // The code doubles as the message; detail, API name and cause are null.
        this(code, code, null, null, null);
    }

    public SdkException(String code, String message, String detail, String apiName) {
        this(code, message, detail, apiName, null);
    }

    public SdkException(String code, String message, String detail, String apiName, Throwable cause) {
        // Message and cause go to Exception, so getMessage, getCause and stack traces behave as
        // usual.
        super(message, cause);
        mCode = code;
        mDetail = detail;
        mApiName = apiName;
    }

    public String getCode() {
        return mCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getDetail() {
        return mDetail;
    }

    public String getApiName() {
        return mApiName;
    }

    @Override
    public String toString() {
        // Example: new SdkException("E1") prints SdkException(code=E1, msg=E1, detail=null,
        // api=null).
        return "SdkException(code=" + mCode + ", msg=" + getMessage() + ", detail=" + mDetail + ", api=" + mApiName + ")";
    }
}
