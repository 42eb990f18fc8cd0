/*
 * Loads resources and files as RGB_565 bitmaps and resizes bitmaps to a target box. The two
 * loaders differ only in source; both log and return null when decoding throws or runs out of
 * memory. createScaledBitmap picks a source rectangle (CROP) or a destination size (FIT) from the
 * two aspect ratios, then draws once with filtering into a new ARGB_8888 bitmap.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Decodes bitmaps in RGB_565 and scales them.
 */
public class BitmapUtils {
    public enum ScalingLogic {
        CROP, FIT
    }

    public static Bitmap get565DrawableBitmap(Context context, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and drops alpha, so transparent images
        // lose their transparency.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId, opts);
        } catch (Exception | OutOfMemoryError e) {
            LogUtils.e("BitmapUtils", "get565DrawableBitmap: ", e);
            return null;
        }
    }

    public static Bitmap get565BitmapFromFile(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            return BitmapFactory.decodeFile(path, opts);
        } catch (Exception | OutOfMemoryError e) {
            LogUtils.e("BitmapUtils", "get565BitmapFromFile: ", e);
            return null;
        }
    }

    /** Scales src to dstWidth x dstHeight: FIT keeps all of it, CROP fills the target and cuts. */
    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic logic) {
        // Defaults cover the whole source and the whole target; each branch below narrows one of
        // the two.
        Rect srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
        Rect dstRect = new Rect(0, 0, dstWidth, dstHeight);
        float srcAspect = (float) src.getWidth() / src.getHeight();
        float dstAspect = (float) dstWidth / dstHeight;
        if (logic == ScalingLogic.CROP) {
            // A source wider than the target keeps its full height and takes a centered strip. For
            // 400x200 into 100x100: w = 200, x = 100, srcRect = (100,0)-(300,200).
            if (srcAspect > dstAspect) {
                int w = (int) (src.getHeight() * dstAspect);
                int x = (src.getWidth() - w) / 2;
                srcRect = new Rect(x, 0, x + w, src.getHeight());
            } else {
                // A taller source keeps its full width and takes a centered band of height
                // width/dstAspect.
                int h = (int) (src.getWidth() / dstAspect);
                int y = (src.getHeight() - h) / 2;
                srcRect = new Rect(0, y, src.getWidth(), y + h);
            }
        } else if (srcAspect > dstAspect) {
            // FIT shrinks the side that would overflow, so 400x200 into 100x100 yields a 100x50
            // bitmap. The result is never padded up to the requested box.
            dstRect = new Rect(0, 0, dstWidth, (int) (dstWidth / srcAspect));
        } else {
            dstRect = new Rect(0, 0, (int) (dstHeight * srcAspect), dstHeight);
        }
        // Sized from dstRect, so FIT results can be smaller than asked for; a side that rounds to
        // 0 makes Bitmap.createBitmap throw.
        Bitmap out = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        // FILTER_BITMAP_FLAG smooths the resampling; src is left untouched and remains the
        // caller's to recycle.
        new Canvas(out).drawBitmap(src, srcRect, new Rect(0, 0, dstRect.width(), dstRect.height()), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
