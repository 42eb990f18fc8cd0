/*
 * Declares the image loader contract. Callers configure it (context, cache location, sizes, thread
 * pool, user agent, bitmap config), submit requests singly or in lists with each result arriving
 * through an ImageLoadCallback, and finally stop or release it.
 */
package com.norlelor.imageprovider.base;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public abstract interface ImageLoader
{
  /**
   * Prepares the loader with the default cache location; init must run before load or loadAll.
   */
  public abstract void initialize(Context context);

  /**
   * Same as initialize(Context), with the context set before (setContext) or the app's.
   */
  public abstract void initialize();

  /**
   * Same as init, but uses the given path for the cache.
   */
  public abstract void initialize(Context context, String cachePath);

  public abstract void setContext(Context context);

  /**
   * In ImageLoaderImpl, a disabled loader fails each new request with a "disabled" error instead
   * of loading it.
   */
  public abstract void setEnabled(boolean enabled);

  /** Bytes of decoded bitmaps kept in memory. */
  public abstract void setCacheSize(int size);

  /** Bytes of encoded images kept in memory. */
  public abstract void setSecondaryCacheSize(int size);

  /**
   * ImageLoaderImpl passes this size to its task loader's createExecutor.
   */
  public abstract void setThreadPoolSize(int size);

  public abstract void setUserAgent(String userAgent);

  /**
   * Sets the pixel format used when a request names none. ImageLoaderImpl ignores null.
   */
  public abstract void setBitmapConfig(Bitmap.Config config);

  /**
   * Delivers the outcome of one request through the callback.
   */
  public abstract void load(ImageRequest request, ImageLoadCallback callback);

  /**
   * The same as load.
   */
  public abstract void loadImage(ImageRequest request, ImageLoadCallback callback);

  /**
   * The same callback receives the outcome of every request in the list.
   */
  public abstract void loadImages(List<ImageRequest> requests, ImageLoadCallback callback);

  /**
   * Cancels every queued or running load whose request is cancelable.
   */
  public abstract void stopAllTasks();

  /**
   * Frees the loader's resources; it should not be used again afterwards.
   */
  public abstract void release();
}
