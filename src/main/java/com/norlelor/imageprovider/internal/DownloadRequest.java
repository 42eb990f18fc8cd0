/*
 * Captures the url and, at construction, the loader's current user agent, so a later setUserAgent
 * does not change requests already made.
 */
package com.norlelor.imageprovider.internal;

/**
 * The URL to fetch, with the user agent to send.
 */
public class DownloadRequest {
    private final String url;
    private String userAgent;

    public DownloadRequest(String url) {
        this.url = url;
        this.userAgent = ImageLoaderImpl.getInstance().getUserAgent();
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
