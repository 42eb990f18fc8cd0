/*
 * Serves a request from the disk cache. It reads the whole cached file for the request's url and
 * decodes it with BitmapDecoder at the request's size. Unless the scale type is NO_CROP, it then
 * scales the result to exactly that size, and for ROUND requests it rounds the corners. A
 * non-cacheable request, a missing file, a read error or an undecodable file all return null.
 */
package com.norlelor.image.cache.bitmap;

import android.graphics.Bitmap;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.internal.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Gives the bitmap of a request from the bytes the disk cache holds for its url, decoded and
 * shaped like a downloaded one.
 */
public class BitmapProcess {
    private final ImageCache cache;

    public BitmapProcess(ImageCache cache) {
        this.cache = cache;
    }

    public Bitmap getBitmapFromDisk(ImageRequest request) {
        if (!request.isCacheable()) {
            return null;
        }
        File file = cache.getFile(request.getUrl());
        if (file == null || !file.isFile()) {
            return null;
        }
        byte[] data;
        try {
            data = read(file);
        } catch (IOException e) {
            return null;
        }
        Bitmap bitmap = BitmapDecoder.decode(data, 0, data.length, request.getWidth(), request.getHeight(), request);
        if (bitmap == null) {
            // Bytes that do not decode are deleted, so the next request does not read the same
            // broken file again.
            file.delete();
            return null;
        }
        if (request.getWidth() > 0 && request.getHeight() > 0 && request.getScaleType() != ImageRequest.ScaleType.NO_CROP) {
            bitmap = BitmapUtils.scaleBitmap(bitmap, request.getWidth(), request.getHeight(), request.getUrl());
        }
        if (request.getImageType() == ImageRequest.ImageType.ROUND) {
            bitmap = BitmapUtils.roundBitmap(bitmap, request.getRadius());
        }
        return bitmap;
    }

    private static byte[] read(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0;
            // The loop keeps reading because one read may return fewer bytes than asked. It stops
            // early at end of stream.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } finally {
            in.close();
        }
        return data;
    }
}
