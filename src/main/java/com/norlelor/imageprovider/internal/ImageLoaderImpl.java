/*
 * Singleton behind the ImageLoader interface that wires together one ImageCache, the BitmapProcess
 * reading its disk side, and a lazily made TaskLoader. loadImage checks the enabled flag and
 * validity and sets up the disk directory if needed. It then tries the memory cache by the
 * request's shape key, and only on a miss hands request, callback, BitmapProcess and ImageCache to
 * the task loader.
 */
package com.norlelor.imageprovider.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.image.cache.bitmap.BitmapProcess;
import com.norlelor.image.cache.bitmap.ImageCache;
import com.norlelor.imageprovider.base.ImageLoadCallback;
import com.norlelor.imageprovider.base.ImageLoader;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.task.BitmapHttpTask;
import com.norlelor.imageprovider.task.TaskLoader;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.io.File;
import java.util.List;

/**
 * The app's image loader: a bitmap in the memory cache is handed back at once (on the main
 * thread); otherwise a task on the loader's pool reads the disk cache or fetches the URL over HTTP,
 * decodes it and caches it. Callbacks always run on the main thread.
 */
public class ImageLoaderImpl implements ImageLoader {
    private static final ImageLoaderImpl sInstance = new ImageLoaderImpl();
    /**
     * 8 MiB of decoded bitmaps, until setCacheSize replaces the cache.
     */
    private static final int DEFAULT_CACHE_SIZE = 8 * 1024 * 1024;

    /**
     * Bound to the main looper. Every result this class delivers itself is posted through it,
     * including failures found before any work.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageCache imageCache = new ImageCache(DEFAULT_CACHE_SIZE);
    private final BitmapProcess bitmapProcess = new BitmapProcess(imageCache);
    private volatile TaskLoader taskLoader;
    private volatile Context context;
    private volatile boolean enabled = true;
    /**
     * Set once a disk directory is chosen. Until then, each loadImage calls initialize again,
     * which succeeds once a context or path is available.
     */
    private volatile boolean diskReady;
    private volatile String userAgent;
    private volatile Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public static ImageLoaderImpl getInstance() {
        return sInstance;
    }

    @Override
    public void initialize(Context context) {
        initialize(context, null);
    }

    @Override
    public void initialize() {
        initialize(null, null);
    }

    /** Sets the context and the disk cache directory: the given path, else the app's cache dir. */
    @Override
    public synchronized void initialize(Context context, String cachePath) {
        // A null context keeps the one already set, so initialize() reuses an earlier setContext
        // or, in getContext, the app context.
        if (context != null) {
            setContext(context);
        }
        Context ctx = getContext();
        File dir = null;
        // An explicit non-empty path wins; otherwise the folder is "image_cache" under the
        // context's cache dir. With neither, the disk directory stays unset and diskReady stays
        // false.
        if (cachePath != null && cachePath.length() > 0) {
            dir = new File(cachePath);
        } else if (ctx != null) {
            dir = new File(ctx.getCacheDir(), "image_cache");
        }
        if (dir != null) {
            imageCache.setDiskDir(dir);
            diskReady = true;
        }
    }

    @Override
    public void setContext(Context context) {
        // The application context is kept when there is one, so this singleton does not keep an
        // Activity context alive.
        this.context = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    Context getContext() {
        if (context == null) {
            // The first time no context was set, this falls back to the app-wide context from
            // AppRuntimeEnv.
            setContext(AppRuntimeEnv.get().getApplicationContext());
        }
        return context;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setCacheSize(int size) {
        imageCache.setMemorySize(size);
    }

    @Override
    public void setSecondaryCacheSize(int size) {
        // The encoded bytes are kept on disk only; the memory cache holds decoded bitmaps.
    }

    @Override
    public void setThreadPoolSize(int size) {
        getTaskLoader().createExecutor(size);
    }

    @Override
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    String getUserAgent() {
        return userAgent;
    }

    @Override
    public void setBitmapConfig(Bitmap.Config config) {
        // Null is ignored, so the config handed to the decoder is never null.
        if (config != null) {
            this.bitmapConfig = config;
        }
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    @Override
    public void load(ImageRequest request, ImageLoadCallback callback) {
        loadImage(request, callback);
    }

    @Override
    public void loadImage(final ImageRequest request, final ImageLoadCallback callback) {
        // Without a callback nothing can be reported, so the request is dropped before any work.
        if (callback == null) {
            return;
        }
        if (!enabled || !ImageRequest.isValid(request)) {
            // Posted rather than called directly, so failures reach the callback on the main
            // thread just as successes do.
            final Exception e = new Exception(!enabled ? "IMAGE LOADER DISABLED" : "PARAMS ERROR");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(request, e);
                }
            });
            return;
        }
        if (!diskReady) {
            initialize(null, null);
        }
        if (request.isCacheInMemory()) {
            // The key includes size, scale and shape, so a hit is a bitmap already made for
            // exactly this request.
            BitmapCacheEntry entry = imageCache.getBitmap(BitmapUtils.getCacheKey(request));
            if (entry != null) {
                final Bitmap bitmap = entry.getBitmap();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(request, bitmap);
                    }
                });
                return;
            }
        }
        // On a miss, the task loader gets the process and the cache it needs to read the disk and
        // store the result.
        getTaskLoader().load(getContext(), request, callback, bitmapProcess, imageCache);
    }

    @Override
    public void loadImages(List<ImageRequest> requests, ImageLoadCallback callback) {
        if (requests != null) {
            for (ImageRequest request : requests) {
                loadImage(request, callback);
            }
        }
    }

    @Override
    public void stopAllTasks() {
        // Stopping is done by re-creating the task loader's executor through initExecutor.
        getTaskLoader().initExecutor();
    }

    @Override
    public void release() {
        stopAllTasks();
        // Only the memory cache is cleared; the files in the disk directory remain.
        imageCache.clearMemory();
    }

    public TaskLoader getTaskLoader() {
        // Double-checked locking on the volatile field creates one TaskLoader even when several
        // threads ask for it first at the same time.
        if (taskLoader == null) {
            synchronized (this) {
                if (taskLoader == null) {
                    taskLoader = new TaskLoader();
                }
            }
        }
        return taskLoader;
    }

    public void addTask(BitmapHttpTask task) {
        getTaskLoader().addTask(task);
    }

    public void removeTask(BitmapHttpTask task) {
        getTaskLoader().removeTask(task);
    }

    public void submit(BitmapHttpTask task) {
        getTaskLoader().submit(task);
    }
}
