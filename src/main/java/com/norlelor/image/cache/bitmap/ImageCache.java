/*
 * Holds two caches. One is an in-memory LruCache of decoded bitmaps, keyed by strings and sized in
 * bytes. The other is a disk directory where each url's encoded bytes sit in a file named by the
 * MD5 of the url. Both holders are volatile fields that can be replaced; getFile copies the
 * directory into a local so one call uses a single value.
 */
package com.norlelor.image.cache.bitmap;

import android.util.LruCache;

import com.norlelor.imageprovider.internal.BitmapCacheEntry;
import com.norlelor.imageprovider.internal.Logger;
import com.norlelor.video.lib.framework.core.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The image caches: decoded bitmaps in memory by key (up to a byte size), and the encoded bytes of
 * each url as a file in the disk directory.
 */
public class ImageCache {
    private volatile LruCache<String, BitmapCacheEntry> memory;
    private volatile File diskDir;

    public ImageCache(int memorySize) {
        setMemorySize(memorySize);
    }

    public void setMemorySize(int bytes) {
        // Replacing the cache drops every bitmap the old one held. The capacity is at least 1, so
        // a zero or negative size still gives a valid LruCache.
        memory = new LruCache<String, BitmapCacheEntry>(Math.max(1, bytes)) {
            @Override
            protected int sizeOf(String key, BitmapCacheEntry value) {
                // Each entry counts as its bitmap's byte count, but never less than 1, so an entry
                // of size 0 still takes space and is evicted like the others.
                return Math.max(1, value.size());
            }
        };
    }

    public void setDiskDir(File dir) {
        diskDir = dir;
    }

    public BitmapCacheEntry getBitmap(String key) {
        return key == null ? null : memory.get(key);
    }

    public void putBitmap(String key, BitmapCacheEntry entry) {
        if (key != null && entry != null && entry.getBitmap() != null) {
            memory.put(key, entry);
        }
    }

    /** The file that holds the bytes of url, or null without a disk directory. */
    public File getFile(String url) {
        File dir = diskDir;
        return dir == null || url == null ? null : new File(dir, MD5Util.MD5(url));
    }

    public void putBytes(String url, byte[] bytes) {
        File file = getFile(url);
        if (file == null || bytes == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The bytes are written to a ".tmp" sibling and then renamed, so the cache file under the
        // url's name is never seen half written.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            if (!tmp.renameTo(file)) {
                tmp.delete();
            }
        } catch (IOException e) {
            Logger.error("ImageProvider/ImageCache", "putBytes failed, url=" + url + ": " + e);
            tmp.delete();
        }
    }

    public void clearMemory() {
        memory.evictAll();
    }
}
