/*
 * Passes through to ImageProviderFacade, so every caller gets the one shared loader.
 */
package com.norlelor.imageprovider;

import com.norlelor.imageprovider.base.ImageLoader;

public class ImageLoaderFactory
{
  /**
   * The same shared loader as ImageProviderFacade's.
   */
  public static ImageLoader getImageLoader()
  {
    return ImageProviderFacade.getImageLoader();
  }
}
