package com.norlelor.video.lib.framework.core.utils.http;

import java.io.IOException;

/**
 * Fetches the text behind a URL.
 */
public class UrlContentFetcher {
    private final String mUrl;

    public UrlContentFetcher(String url) {
        mUrl = url;
    }

    public String fetch() throws IOException {
        return new HttpRequest(mUrl).execute();
    }
}
