/*
 * Turns encoded bytes into a Bitmap in two passes. A bounds-only decode reads the image size,
 * sampleSize picks a power-of-two reduction, and a second decode makes the pixels. It uses the
 * request's config, or the loader's default when the request has none. Empty input, bytes that are
 * not an image, or an out-of-memory error all give null.
 */
package com.norlelor.image.cache.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.internal.ImageLoaderImpl;
import com.norlelor.imageprovider.internal.Logger;

/**
 * Decodes encoded image bytes into a bitmap, sampled down to no less than the requested size.
 */
public class BitmapDecoder {
    /** The bitmap, or null when the bytes are no image. */
    public static Bitmap decode(byte[] data, int offset, int length, int width, int height, ImageRequest request) {
        if (data == null || length <= 0) {
            return null;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, offset, length, opts);
            // When the bounds pass cannot parse the bytes it leaves the sizes unset, so zero or
            // less means the data is not an image.
            if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                return null;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, width, height);
            Bitmap.Config config = request == null ? null : request.getDecodeConfig();
            opts.inPreferredConfig = config != null ? config : ImageLoaderImpl.getInstance().getBitmapConfig();
            return BitmapFactory.decodeByteArray(data, offset, length, opts);
        } catch (OutOfMemoryError e) {
            Logger.error("ImageProvider/BitmapDecoder", "decode out of memory: " + request);
            return null;
        }
    }

    /** The largest power of two that keeps the image at least width x height. */
    static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sample = 1;
        if (width > 0 && height > 0) {
            // Example: a 1000x800 image wanted at 200x150 goes to 2, then to 4 (1000/4=250 and
            // 800/4=200 still fit), and stops there because 1000/8=125 is below 200. A zero width
            // or height keeps 1, the full size.
            while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        return sample;
    }
}
