/*
 * Extends FileRequest with everything that shapes the decoded bitmap: target size, scale type,
 * round corners and radius, and decode config. It also carries the cache flags, the cancel state
 * and a callback list. equals and hashCode are redefined on url and shape only, so two targets
 * asking for the same image at the same size count as one request. The tag that FileRequest
 * compares plays no part here.
 */
package com.norlelor.imageprovider.base;

import android.graphics.Bitmap;

import com.norlelor.image.request.FileRequest;
import com.norlelor.imageprovider.task.TaskCallbackList;

/**
 * One image to load as a bitmap: the request of FileRequest (its URL, and its tag as the cookie:
 * the caller's target, often its view), with the size
 * to decode it at, how to scale and shape it, and whether it may be cached or cancelled. Two
 * requests are equal when they would give the same bitmap: same url, size, scale and shape.
 */
public class ImageRequest extends FileRequest
{
  public enum ScaleType {
    DEFAULT, NO_CROP, CENTER_CROP, CENTER_INSIDE
  }

  public enum ImageType {
    DEFAULT, ROUND
  }

  /**
   * A width or height of 0 or less means no target size: the decoder keeps full resolution and
   * BitmapProcess skips the final scaling.
   */
  private int width;
  private int height;
  private ScaleType scaleType = ScaleType.DEFAULT;
  private ImageType imageType = ImageType.DEFAULT;
  private float radius;
  private Bitmap.Config decodeConfig;
  private boolean cacheable = true;
  private boolean cacheInMemory = true;
  private boolean scaleEnabled = true;
  private boolean recyclable;
  private boolean cancelable = true;
  /**
   * Volatile, so a cancel set on one thread is seen by a thread that reads the flag later.
   */
  private volatile boolean canceled;
  private final TaskCallbackList callbackList = new TaskCallbackList();

  public ImageRequest(String url)
  {
    this(url, null);
  }

  public ImageRequest(String url, Object cookie)
  {
    super(url, cookie);
  }

  public Object getCookie()
  {
    return getTag();
  }

  /** The cookie, as the target the image is for. */
  public Object getTarget()
  {
    return getTag();
  }

  public int getWidth()
  {
    return this.width;
  }

  public int getHeight()
  {
    return this.height;
  }

  public void setWidth(int width)
  {
    this.width = width;
  }

  public void setHeight(int height)
  {
    this.height = height;
  }

  public void setTargetWidth(int width)
  {
    this.width = width;
  }

  public void setTargetHeight(int height)
  {
    this.height = height;
  }

  public ScaleType getScaleType()
  {
    return this.scaleType;
  }

  public void setScaleType(ScaleType scaleType)
  {
    // Null resets the field to DEFAULT, so it is never null and equals can compare it with ==.
    this.scaleType = scaleType == null ? ScaleType.DEFAULT : scaleType;
  }

  public ImageType getImageType()
  {
    return this.imageType;
  }

  public void setImageType(ImageType imageType)
  {
    this.imageType = imageType == null ? ImageType.DEFAULT : imageType;
  }

  public float getRadius()
  {
    return this.radius;
  }

  public void setRadius(float radius)
  {
    this.radius = radius;
  }

  public Bitmap.Config getDecodeConfig()
  {
    return this.decodeConfig;
  }

  public void setDecodeConfig(Bitmap.Config config)
  {
    this.decodeConfig = config;
  }

  /**
   * Sets the same field as setDecodeConfig. Either name sets the config that BitmapDecoder prefers
   * over the loader's default.
   */
  public void setBitmapConfig(Bitmap.Config config)
  {
    this.decodeConfig = config;
  }

  /**
   * When false, BitmapProcess returns null at once and never reads the disk cache for this
   * request.
   */
  public boolean isCacheable()
  {
    return this.cacheable;
  }

  public void setCacheable(boolean cacheable)
  {
    this.cacheable = cacheable;
  }

  /**
   * When false, ImageLoaderImpl skips the memory lookup and sends the request straight to its task
   * loader.
   */
  public boolean isCacheInMemory()
  {
    return this.cacheInMemory;
  }

  public void setCacheInMemory(boolean cacheInMemory)
  {
    this.cacheInMemory = cacheInMemory;
  }

  public boolean isScaleEnabled()
  {
    return this.scaleEnabled;
  }

  public void setScaleEnabled(boolean scaleEnabled)
  {
    this.scaleEnabled = scaleEnabled;
  }

  public void setRecyclable(boolean recyclable)
  {
    this.recyclable = recyclable;
  }

  public boolean isCancelable()
  {
    return this.cancelable;
  }

  public boolean isCanceled()
  {
    return this.canceled;
  }

  public void setCanceled(boolean canceled)
  {
    this.canceled = canceled;
  }

  /** The callbacks of equal requests that came while this one was queued. */
  public TaskCallbackList getCallbackList()
  {
    return this.callbackList;
  }

  public static boolean isValid(ImageRequest request)
  {
    // Valid when the request is non-null and its url has at least one character; a url of only
    // spaces passes.
    return request != null && request.getUrl() != null && request.getUrl().length() > 0;
  }

  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof ImageRequest)) {
      return false;
    }
    ImageRequest other = (ImageRequest) o;
    String url = getUrl();
    // Tag, decode config, cache flags and cancel state play no part, so requests from different
    // targets for the same bitmap are equal. The radius is compared with ==.
    return (url == null ? other.getUrl() == null : url.equals(other.getUrl()))
        && this.width == other.width && this.height == other.height
        && this.scaleType == other.scaleType && this.imageType == other.imageType
        && this.radius == other.radius;
  }

  @Override
  public int hashCode()
  {
    // Uses only fields that equals compares, so equal requests always hash alike. Example: a url
    // with hash h at 100x50 gives h*31+750. Requests that differ only in scale, type or radius
    // share a hash but stay unequal.
    return (getUrl() == null ? 0 : getUrl().hashCode()) * 31 + this.width * 7 + this.height;
  }

  @Override
  public String toString()
  {
    return "ImageRequest{url=" + getUrl() + ", size=" + this.width + "x" + this.height + ", scale=" + this.scaleType
        + ", type=" + this.imageType + "}";
  }
}
