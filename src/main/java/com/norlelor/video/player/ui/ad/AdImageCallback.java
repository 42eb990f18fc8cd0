/*
 * Two success overloads separate still bitmaps from GIFs. They share one failure method, and a GIF
 * success carries no type.
 */
package com.norlelor.video.player.ui.ad;

import android.graphics.Bitmap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Result of an ad image load. The int arguments are handed back as the loader got them: the url
 * type (or category) and the caller's request code or hash code.
 */
public interface AdImageCallback {
    void onSuccess(String url, Bitmap bitmap, int type, int code);

    void onSuccess(String url, GifDrawable gif, int code);

    void onFailure(Exception e, int type, int code);
}
