/*
 * Keeps an in-memory list of the cache's files, filled by a recursive scan at construction and
 * extended by put. A file's recency is its modification time, which readers refresh through touch.
 * Trimming re-reads every file length, then deletes files oldest first until both limits hold. The
 * public mutating methods synchronize on the instance, so the list and trimming stay consistent
 * across threads.
 */
package com.norlelor.video.lib.framework.core.cache.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The files of the disk cache, one per key under one directory (the key is the relative path).
 * After each write the least recently used files are removed while the total size or the file
 * count is over its limit.
 */
public class DiskFile {
    private final File dir;
    private final long maxSize;
    private final int maxFileCount;
    private final List<File> files = new ArrayList<File>();

    public DiskFile(File dir, long maxSize, int maxFileCount) {
        this.dir = dir;
        this.maxSize = maxSize;
        // A count limit of zero or below means no count limit; maxSize gets no such mapping, so it
        // is always enforced.
        this.maxFileCount = maxFileCount <= 0 ? Integer.MAX_VALUE : maxFileCount;
        collect(dir);
    }

    private void collect(File d) {
        File[] list = d.listFiles();
        // listFiles gives null when the directory does not exist yet, so a fresh cache starts with
        // an empty list.
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                collect(f);
            } else if (isCacheFile(f)) {
                files.add(f);
            }
        }
    }

    /**
     * The directory may be the app's files directory, shared with other files; only the files the
     * cache writes (Java serialization, which starts with 0xACED) are its own.
     */
    private static boolean isCacheFile(File f) {
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            // An empty or one-byte file reads -1 here and is not counted.
            return in.read() == 0xAC && in.read() == 0xED;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public File getFile(String key) {
        return new File(dir, key);
    }

    /** Marks the file as just used. */
    public synchronized void touch(File file) {
        file.setLastModified(System.currentTimeMillis());
    }

    /** Counts a newly written file and trims the store to its limits. */
    public synchronized void put(File file) {
        touch(file);
        if (!files.contains(file)) {
            files.add(file);
        }
        trim();
    }

    public synchronized boolean remove(String key) {
        File file = getFile(key);
        files.remove(file);
        // Returns the delete result, so false when no file was there.
        return file.delete();
    }

    /** Removes every file the cache wrote. */
    public synchronized void clear() {
        for (File f : files) {
            f.delete();
        }
        files.clear();
    }

    private void trim() {
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxSize && files.size() <= maxFileCount) {
            return;
        }
        List<File> byAge = new ArrayList<File>(files);
        Collections.sort(byAge, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // E.g. with maxFileCount 3, four files and the size within its limit, only the oldest file
        // is deleted before the loop stops.
        for (File f : byAge) {
            if (total <= maxSize && files.size() <= maxFileCount) {
                break;
            }
            // The running total drops with each deleted file, so the check above sees the new
            // size.
            total -= f.length();
            f.delete();
            files.remove(f);
            Logger.debug("DiskFile", "trimmed " + f.getName());
        }
    }
}
