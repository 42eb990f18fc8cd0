/*
 * Wraps the image provider's asynchronous loader for one view and decides which results are still
 * wanted. Each loadImage stores its request in current and clears the canceled and released flags.
 * The provider's callback delivers only when the returned request is that same object and neither
 * flag is set, so cancel, release or a newer load discards an older result. The listener must be
 * set with setCallback before loading; release drops it, so it has to be set again afterwards.
 */
package com.norlelor.video.lib.share.uikit2.utils;

import android.graphics.Bitmap;

import com.norlelor.imageprovider.ImageProviderFacade;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageRequest;

/**
 * Loads one picture at a time for an item view: a new load replaces the one before, and after
 * cancel or release a late result is dropped instead of reaching the callback.
 */
public class ImageLoader {

    /** Told the picture, or the URL that failed. */
    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onFailed(String url);
    }

    /** A Callback under the name the home items use. */
    public interface ImageCallback extends Callback {
    }

    /** How the picture is cut to the view: its size, scale type and corner radius. */
    public static class ImageCropModel {
        public int width;
        public int height;
        public ImageRequest.ScaleType cropType;
        public int radius;
    }

    private Callback callback;
    private ImageRequest current;
    /**
     * Set only by init and read only by isInitialized; loadImage works whether or not init was
     * called.
     */
    private boolean initialized;
    private boolean canceled;
    private boolean released;

    public void init() {
        initialized = true;
        released = false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void loadImage(final String url, ImageCropModel crop) {
        canceled = false;
        released = false;
        // A null or empty URL fails at once on the caller's thread and leaves current unchanged.
        if (url == null || url.length() == 0) {
            if (callback != null) {
                callback.onFailed(url);
            }
            return;
        }
        final ImageRequest request = new ImageRequest(url, null);
        if (crop != null) {
            request.setTargetWidth(crop.width);
            request.setTargetHeight(crop.height);
            request.setScaleType(crop.cropType);
            request.setRadius(crop.radius);
        }
        current = request;
        ImageProviderFacade.getImageLoader().loadImage(request, new ImageLoadCallback() {
            @Override
            public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                // Identity comparison: a request from an earlier load is a different object from
                // current, so its result is ignored.
                if (imageRequest == current && !canceled && !released && callback != null) {
                    callback.onSuccess(bitmap);
                }
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception exception) {
                if (imageRequest == current && !canceled && !released && callback != null) {
                    callback.onFailed(url);
                }
            }
        });
    }

    public void cancel() {
        canceled = true;
        current = null;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void release() {
        released = true;
        current = null;
        callback = null;
    }

    public boolean isReleased() {
        return released;
    }
}
