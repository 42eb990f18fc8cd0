/*
 * Base for request-bound callbacks: it keeps the request and offers no-op success and failure
 * hooks for subclasses such as ImageCallbackTask to override.
 */
package com.norlelor.imageprovider.task;

import android.graphics.Bitmap;

import com.norlelor.imageprovider.base.ImageRequest;

public class RequestCallback {

    private ImageRequest request;

    public RequestCallback(ImageRequest request) {
        this.request = request;
    }

    protected ImageRequest getRequest() {
        return request;
    }

    public void onSuccess(Bitmap bitmap, String key) {
    }

    public void onFailure(Exception exception) {
    }

}
