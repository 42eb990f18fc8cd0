/*
 * Looks up a service object by the class asked for.
 */
package com.norlelor.video.lib.share.uikit2.callback;

public abstract interface ServiceLocator
{
  public abstract <T> T getService(Class<T> serviceClass);
}
