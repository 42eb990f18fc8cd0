/*
 * Contract of an http client that offers a blocking and a queued form of the same request; results
 * arrive only through the callback.
 */
package com.norlelor.video.api.http;

import java.util.List;

public interface IHttpEngine {
    /** Requests url on the caller's thread. */
    void callSync(String url, List<String> headers, IHttpCallback callback, boolean post, String logTag);

    /** Requests url on the engine's worker thread. */
    void call(String url, List<String> headers, IHttpCallback callback, boolean post, String logTag);
}
