/*
 * Wraps a decoded bitmap so the memory cache can size it by its pixel bytes. A null bitmap counts
 * as 0 bytes.
 */
package com.norlelor.imageprovider.internal;

import android.graphics.Bitmap;

/**
 * A decoded bitmap kept in the memory cache.
 */
public class BitmapCacheEntry {
    private final Bitmap bitmap;

    public BitmapCacheEntry(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The bytes the bitmap takes in memory. */
    public int size() {
        return bitmap == null ? 0 : bitmap.getByteCount();
    }
}
