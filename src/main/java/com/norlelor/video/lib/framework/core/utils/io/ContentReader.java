package com.norlelor.video.lib.framework.core.utils.io;

import com.norlelor.video.lib.framework.core.utils.http.HttpRequest;

import java.io.IOException;

/**
 * Reads the text content behind a URL.
 */
public class ContentReader {
    private final String mUrl;

    public ContentReader(String url) {
        mUrl = url;
    }

    public String read() throws IOException {
        return new HttpRequest(mUrl).execute();
    }
}
