package com.norlelor.imageprovider;

import com.norlelor.imageprovider.base.ImageLoader2;
import com.norlelor.imageprovider.internal.ImageLoaderImpl;

public class ImageProviderFacade
{
  public static ImageLoader2 getImageLoader()
  {
    // Every caller shares the same ImageLoaderImpl instance.
    return ImageLoaderImpl.getInstance();
  }
}
