/*
 * An IApiUrlBuilder that can also hand back one complete url.
 */
package com.norlelor.tvapi.vrs.core;

import com.norlelor.video.api.IApiUrlBuilder;

public abstract interface VrsUrlProvider
  extends IApiUrlBuilder
{
  public abstract String getUrl();
}
