/*
 * Stateless helpers used after decoding. getCacheKey builds the memory-cache key from every
 * request field that changes the bitmap. scaleBitmap resizes to exact dimensions. roundBitmap
 * paints the bitmap through a shader into a new ARGB_8888 bitmap with rounded corners.
 */
package com.norlelor.imageprovider.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.norlelor.imageprovider.base.ImageRequest;

/**
 * Scales and rounds decoded bitmaps, and names them in the memory cache.
 */
public class BitmapUtils {
    /** The key of the bitmap a request gives: its url and everything that shapes the bitmap. */
    public static String getCacheKey(ImageRequest request) {
        // Example: url u at 200x100, DEFAULT scale, ROUND with radius 8 gives
        // "u#200x100#DEFAULT#ROUND#8.0". The same url at another size is therefore a separate
        // entry.
        return request.getUrl() + "#" + request.getWidth() + "x" + request.getHeight() + "#" + request.getScaleType()
                + "#" + request.getImageType() + "#" + request.getRadius();
    }

    /** The bitmap scaled to width x height; the same bitmap when it already has that size. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, String url) {
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        try {
            // The bitmap is stretched to width x height with filtering on; its aspect ratio is not
            // kept.
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (OutOfMemoryError e) {
            Logger.error("ImageProvider/BitmapUtils2", "scaleBitmap out of memory, url=" + url);
            return bitmap;
        }
    }

    /** The bitmap with its corners rounded by radius pixels. */
    public static Bitmap roundBitmap(Bitmap bitmap, float radius) {
        if (bitmap == null || radius <= 0) {
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The rect covers the whole bitmap and the shader clamps at the edges, so only the areas
        // outside the corner arcs stay transparent.
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }
}
