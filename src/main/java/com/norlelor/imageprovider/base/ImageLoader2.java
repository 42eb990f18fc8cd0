package com.norlelor.imageprovider.base;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public abstract interface ImageLoader2
{
  /**
   * Prepares the loader with the default cache location; init must run before load or loadAll.
   */
  public abstract void init(Context paramContext);

  /**
   * Same as init, but uses the given path for the cache.
   */
  public abstract void initWithCachePath(Context paramContext, String paramString);

  public abstract void setThreadPoolSize(int paramInt);

  public abstract void setUserAgent(String paramString);

  public abstract void setLoggable(boolean paramBoolean);

  public abstract void setRetryCount(int paramInt);

  public abstract void setCacheEnabled(boolean paramBoolean);

  public abstract void setPlaceholderResId(int paramInt);

  public abstract void setErrorResId(int paramInt);

  public abstract void setBitmapConfig(Bitmap.Config paramConfig);

  /**
   * Delivers the outcome of one request through the callback.
   */
  public abstract void load(ImageRequest paramImageRequest, ImageLoadCallback paramImageLoadCallback);

  /**
   * The same callback receives the outcome of every request in the list.
   */
  public abstract void loadAll(List<ImageRequest> paramList, ImageLoadCallback paramImageLoadCallback);

  /**
   * Frees the loader's resources; it should not be used again afterwards.
   */
  public abstract void release();
}
