/*
 * Receives a success result string, an error string, or a progress URL.
 */
package com.norlelor.video.app.epg.appstore.sdk.utils.callback;

public interface ResultCallback {
    void onSuccess(String result);

    void onError(String error);

    void onProgress(String url);
}
