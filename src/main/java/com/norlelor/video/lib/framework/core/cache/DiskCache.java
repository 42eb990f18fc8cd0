/*
 * Stores Serializable values on disk, one file per key, through a DiskFile store that a
 * SerializedReader and a SerializedWriter both wrap. create picks the directory and the
 * constructor makes sure it exists. put, get, remove and contains each turn an empty key into a
 * no-op or a null or false result. put writes on the calling thread, while putAll clears the store
 * and then hands each entry to TaskExecutor.
 */
package com.norlelor.video.lib.framework.core.cache;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.cache.config.DiskConfig;
import com.norlelor.video.lib.framework.core.cache.impl.api.CacheStore;
import com.norlelor.video.lib.framework.core.cache.impl.base.BaseCache;
import com.norlelor.video.lib.framework.core.cache.io.ObjectReader;
import com.norlelor.video.lib.framework.core.cache.io.ObjectWriter;
import com.norlelor.video.lib.framework.core.cache.io.serial.SerializedReader;
import com.norlelor.video.lib.framework.core.cache.io.serial.SerializedWriter;
import com.norlelor.video.lib.framework.core.cache.util.DiskFile;
import com.norlelor.video.lib.framework.core.cache.util.Logger;
import com.norlelor.video.lib.framework.core.cache.util.TaskExecutor;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

class DiskCache extends BaseCache {
    private final DiskFile store;
    private final ObjectReader<Serializable> reader;
    private final ObjectWriter<Serializable> writer;

    static CacheStore create(Context context, DiskConfig config) {
        boolean customDir = false;
        File diskDir = null;
        // A custom directory is used only when the flag is set and the path is non-empty;
        // otherwise the app's internal files directory is used.
        if (config.useCustomDir && config.customDir != null && !TextUtils.isEmpty(config.customDir)) {
            diskDir = new File(config.customDir);
            customDir = true;
        }
        if (!customDir) {
            diskDir = getDefaultDirectory(context);
        }
        return new DiskCache(diskDir, config.maxSize, config.maxFileCount);
    }

    private static File getDefaultDirectory(Context context) {
        return context.getFilesDir();
    }

    private DiskCache(File dir, long maxSize, int maxFileCount) {
        // If the directory neither exists nor can be created, construction fails with a
        // RuntimeException rather than building a cache without storage.
        if (dir.exists() || dir.mkdirs()) {
            Logger.debug("DiskCache", "diskCache cache path: " + dir.getPath());
            this.store = new DiskFile(dir, maxSize, maxFileCount);
            this.reader = new SerializedReader(this.store);
            this.writer = new SerializedWriter(this.store);
            return;
        }
        throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
    }

    @Override
    public <T> void put(String key, T t) {
        put(key, t, -1);
    }

    /**
     * Each entry becomes its own task handed to TaskExecutor instead of being written here, so
     * callers cannot assume the writes are done when this returns.
     */
    public <T> void putAllAsync(final Map<String, T> values) {
        if (values != null && values.size() > 0) {
            for (final Map.Entry<String, T> entry : values.entrySet()) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        DiskCache.this.put(entry.getKey(), entry.getValue());
                    }
                });
            }
        }
    }

    @Override
    public <T> void putAll(Map<String, T> values) {
        // clear runs first on the calling thread, so old entries are gone before any of the new
        // ones are queued.
        clear();
        putAllAsync(values);
    }

    // The expiry is not applied to disk entries
    public <T> void put(String key, T t, long expiry) {
        // Values that are null or not Serializable are skipped without any error, so a DualCache
        // put of such a value lands only in the memory tier.
        if (!TextUtils.isEmpty(key) && t != null && (t instanceof Serializable)) {
            Logger.debug("DiskCache", "key: " + key + " value: " + t + " valid");
            this.writer.write(key, (Serializable) t);
            Logger.debug("DiskCache", "write finished");
        }
    }

    @Override
    public <T> T get(String key, Class<T> clazz) {
        Object value = null;
        Logger.debug("DiskCache", "get from disk with key: " + key);
        if (!TextUtils.isEmpty(key) && clazz != null) {
            try {
                // A stored value of the wrong type makes clazz.cast throw; that, like any read
                // failure, is logged and turns into a null result.
                value = clazz.cast(this.reader.read(key));
                Logger.debug("DiskCache", "get from disk of " + key + " result is: " + value);
            } catch (Exception ex) {
                Logger.error("DiskCache", "get from disk of " + key + " exception happens: " + ex.getMessage());
            }
        }
        return (T) value;
    }

    @Override
    public boolean remove(String key) {
        return !TextUtils.isEmpty(key) && this.store.remove(key);
    }

    @Override
    public void clear() {
        this.store.clear();
    }

    @Override
    public boolean contains(String key) {
        // The test is whether the key's file exists, so nothing is read or deserialized here.
        return !TextUtils.isEmpty(key) ? this.store.getFile(key).exists() : false;
    }

    @Override
    public CacheStore getDiskCache() {
        return this;
    }
}
