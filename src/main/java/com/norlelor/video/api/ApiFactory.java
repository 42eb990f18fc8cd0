/*
 * Adapts the plain text callback to the http callback. The one shared CommonApi keeps no state and
 * sends every call to the default engine as a GET with no headers. The url and headers pass
 * through unchanged, and success keeps only the body.
 */
package com.norlelor.video.api;

import com.norlelor.video.api.http.HttpEngineFactory;
import com.norlelor.video.api.http.IHttpCallback;

import java.util.List;

/**
 * Hands out the common API, which fetches a url as plain text through the default http engine.
 */
public class ApiFactory {
    private static final CommonApi COMMON_API = new CommonApi();

    public static CommonApi getCommonApi() {
        return COMMON_API;
    }

    public static class CommonApi {
        public void call(final String url, final ICommonApiCallback callback, boolean sync, String logTag) {
            IHttpCallback httpCallback = new IHttpCallback() {
                @Override
                public void onSuccess(String response, String httpCode, List<Integer> requestTimes) {
                    callback.onSuccess(response);
                }

                @Override
                public void onException(Exception exception, String code, String response, List<Integer> requestTimes) {
                    // Reports the url as the caller gave it; the error code, body and timings are
                    // dropped.
                    callback.onException(exception, url);
                }

                @Override
                public String onCalling(String u) {
                    return u;
                }

                @Override
                public List<String> onHeader(List<String> header) {
                    return header;
                }
            };
            // With sync true the caller blocks until the callback has run; with false the method
            // returns at once and the callback runs on an engine worker thread.
            if (sync) {
                HttpEngineFactory.defaultEngine().callSync(url, null, httpCallback, false, logTag);
            } else {
                HttpEngineFactory.defaultEngine().call(url, null, httpCallback, false, logTag);
            }
        }
    }
}
