/*
 * Static entry point returning the shared ImageLoader from ImageLoaderImpl.getInstance().
 */
package com.norlelor.imageprovider;

import com.norlelor.imageprovider.base.ImageLoader;
import com.norlelor.imageprovider.internal.ImageLoaderImpl;

public class ImageProviderFacade
{
  public static ImageLoader getImageLoader()
  {
    return ImageLoaderImpl.getInstance();
  }
}
