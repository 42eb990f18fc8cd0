/*
 * Receives an image request's outcome: the decoded Bitmap on success, or the exception on failure.
 */
package com.norlelor.imageprovider.base;

import android.graphics.Bitmap;

/**
 * 图片加载结果回调接口
 */
public abstract interface ImageLoadCallback
{
  public abstract void onSuccess(ImageRequest request, Bitmap bitmap);

  public abstract void onFailure(ImageRequest request, Exception exception);
}
