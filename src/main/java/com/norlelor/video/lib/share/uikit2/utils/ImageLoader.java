package com.norlelor.video.lib.share.uikit2.utils;

/** SKELETON */
public interface ImageLoader {
    interface Callback {
    }

    interface ImageCallback {
    }

    class ImageCropModel {
    }

}
