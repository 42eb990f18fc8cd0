/*
 * Checked exception carrying the HTTP code, a string answer code and the cause; the url is set
 * only by the four-argument constructor and is null otherwise.
 */
package com.norlelor.tvapi.tv3;

/**
 * Failure of a tv3 api call: the HTTP code (0 or -50 when no answer came), the server's answer code and the cause.
 */
public class ApiException extends Exception {
    private final int httpCode;
    private final String code;
    private final Exception exception;
    private String url;

    public ApiException(int httpCode, Exception exception) {
        // The code string is the HTTP code as text, so 404 gives "404".
        this(httpCode, String.valueOf(httpCode), exception);
    }

    public ApiException(int httpCode, String code, Exception exception) {
        super(exception);
        this.httpCode = httpCode;
        this.code = code;
        // The cause is kept both as the Throwable cause and in exception, which getException
        // returns with its Exception type.
        this.exception = exception;
    }

    public ApiException(int httpCode, String code, String url, Exception exception) {
        this(httpCode, code, exception);
        this.url = url;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }

    public String getUrl() {
        return url;
    }
}
