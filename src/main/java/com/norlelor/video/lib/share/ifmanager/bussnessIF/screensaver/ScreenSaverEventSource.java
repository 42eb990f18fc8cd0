/*
 * Declares a source that screen-saver listeners register with and unregister from, each listener
 * getting onShow and onDismiss notifications.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver;

public abstract interface ScreenSaverEventSource
{
  public abstract void addListener(ScreenSaverEventListener listener);

  public abstract void removeListener(ScreenSaverEventListener listener);

  public static abstract interface ScreenSaverEventListener
  {
    public abstract void onShow();

    public abstract void onDismiss();
  }
}
