/*
 * Immutable summary of a finished HTTP response: status code, content type and declared length.
 * The body travels separately in the downloader's stream.
 */
package com.norlelor.imageprovider.internal;

/**
 * The status and type of an HTTP response.
 */
public class HttpResponse {
    private final int statusCode;
    private final String contentType;
    /**
     * -1 when the server declared no length.
     */
    private final long contentLength;

    public HttpResponse(int statusCode, String contentType, long contentLength) {
        this.statusCode = statusCode;
        this.contentType = contentType;
        this.contentLength = contentLength;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContentType() {
        return contentType;
    }

    public long getContentLength() {
        return contentLength;
    }
}
