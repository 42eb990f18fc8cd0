package com.norlelor.imageprovider;

import com.norlelor.imageprovider.base.ImageLoader2;

public class ImageLoaderFactory
{
  /**
   * The same shared loader as ImageProviderFacade's.
   */
  public static ImageLoader2 getImageLoader()
  {
    return ImageProviderFacade.getImageLoader();
  }
}
