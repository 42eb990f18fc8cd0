/*
 * Callback of a raw text request: it gets the body, or the failure together with the url.
 */
package com.norlelor.video.api;

public interface ICommonApiCallback {
    void onSuccess(String response);

    void onException(Exception e, String url);
}
