/*
 * Adapts an ImageLoadCallback to the RequestCallback hooks, passing along the request it was
 * created with so each waiting caller sees its own request; the key argument of onSuccess is
 * dropped.
 */
package com.norlelor.imageprovider.task;

import android.graphics.Bitmap;

import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;

public class ImageCallbackTask extends RequestCallback {

    private ImageLoadCallback callback;

    public ImageCallbackTask(ImageRequest request, ImageLoadCallback callback) {
        super(request);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Bitmap bitmap, String key) {
        callback.onSuccess(getRequest(), bitmap);
    }

    @Override
    public void onFailure(Exception exception) {
        callback.onFailure(getRequest(), exception);
    }

}
