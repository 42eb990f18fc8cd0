/*
 * Cuts one bitmap into a grid of equal tiles and returns them as drawables in row-major order:
 * left to right, then top to bottom.
 */
package com.norlelor.video.app.player.ui.seekimage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;

public class ImageSplitter {
    public static ArrayList<Drawable> split(Bitmap bitmap, int pieceWidth, int pieceHeight, int size) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/UI/ImageSplitter", "split split ArrayList");
        }
        ArrayList<Drawable> pieces = new ArrayList<>(size);

        Bitmap piece = null;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Integer division drops partial tiles. A 1050x300 bitmap with 200x100 pieces gives 5
        // columns and 3 rows, so 15 drawables, and the rightmost 50 px are never used. A zero
        // piece size throws ArithmeticException.
        int columns = bitmapWidth / pieceWidth;
        int rows = bitmapHeight / pieceHeight;

        int x = 0, y = 0;
        for (int row = 0; row < rows; row++) {
            y = pieceHeight * row;
            for (int col = 0; col < columns; col++) {
                x = pieceWidth * col;
                piece = Bitmap.createBitmap(bitmap, x, y, pieceWidth, pieceHeight);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(piece);
                pieces.add(bitmapDrawable);
            }
        }

        return pieces;
    }
}
