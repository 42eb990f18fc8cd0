/*
 * Groups four callback interfaces for screen-saver data: a model callback that reports success
 * with a ScreenSaverModel, an ad callback that delivers a ScreenSaverAdModel, and two holders
 * whose methods hand those callbacks over.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model.ScreenSaverAdModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model.ScreenSaverModel;

public interface ScreenSaverCallbacks
{
  public static abstract interface ActivityCallback
  {
    /**
     * The argument is a ModelCallback to be used, not the loaded model itself.
     */
    public abstract void onLoaded(ScreenSaverCallbacks.ModelCallback callback);
  }

  public static abstract interface AdCallbackHolder
  {
    public abstract void onAdCallback(ScreenSaverCallbacks.AdCallback callback);
  }

  public static abstract interface ModelCallback
  {
    public abstract void onResult(boolean success, ScreenSaverModel model);
  }

  public static abstract interface AdCallback
  {
    public abstract void onAdResult(ScreenSaverAdModel adModel);
  }
}
