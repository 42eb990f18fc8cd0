/*
 * Blurs a bitmap with a sliding-window box filter over rows and columns and returns a new
 * ARGB_8888 bitmap. boxBlurFilter copies the pixels into an int array and runs blur twice per
 * pass: blur averages each row and writes the result transposed. The second call, with width and
 * height swapped, therefore blurs the original columns and transposes the data back into in. Three
 * such passes together approximate a Gaussian.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap with a box filter, run a few times across and down.
 */
public class BlurUtils {
    private static final int RADIUS = 5;
    private static final int ITERATIONS = 3;

    public static Bitmap boxBlurFilter(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Two full-size int buffers are allocated, so memory use is about 8 bytes per pixel on top
        // of the bitmaps.
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        bmp.getPixels(in, 0, width, 0, 0, width, height);
        for (int i = 0; i < ITERATIONS; i++) {
            // Row pass: in is read as height rows of width pixels, and out receives the transposed
            // layout.
            blur(in, out, width, height);
            // Column pass on the transposed data, written back into in in the original row layout,
            // so in always holds the latest result after each pass.
            blur(out, in, height, width);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(in, 0, width, 0, 0, width, height);
        return result;
    }

    /** Blurs each row of in and writes it transposed into out. */
    private static void blur(int[] in, int[] out, int width, int height) {
        // A window of 11 pixels; each channel sum is at most 255*11, far from overflowing an int.
        int div = RADIUS * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the window for x = 0 over indices -5..5; clamping makes pixel 0 count six
            // times, which repeats the edge pixel.
            for (int i = -RADIUS; i <= RADIUS; i++) {
                int c = in[row + clamp(i, width)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Integer division truncates each channel average. Alpha is read with >>> so an
                // opaque 0xff is not sign-extended.
                out[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one step: add pixel x+6 and drop pixel x-5, so the next output
                // averages x-4..x+6 at constant cost per pixel.
                int c1 = in[row + clamp(x + RADIUS + 1, width)];
                int c2 = in[row + clamp(x - RADIUS, width)];
                a += (c1 >>> 24) - (c2 >>> 24);
                r += ((c1 >> 16) & 0xff) - ((c2 >> 16) & 0xff);
                g += ((c1 >> 8) & 0xff) - ((c2 >> 8) & 0xff);
                b += (c1 & 0xff) - (c2 & 0xff);
            }
        }
    }

    /**
     * Indexes outside 0..size-1 snap to the nearest edge, which is how the blur treats pixels
     * beyond the border.
     */
    private static int clamp(int x, int size) {
        return x < 0 ? 0 : (x >= size ? size - 1 : x);
    }
}
