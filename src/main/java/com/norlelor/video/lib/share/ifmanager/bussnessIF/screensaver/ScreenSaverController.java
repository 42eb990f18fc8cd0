/*
 * Declares the business interface for a screen saver. It takes a context, an activity, and
 * pluggable handlers for the model, ad keys and other keys. It has lifecycle calls to start, show,
 * hide, reset and release, plus showing and full-screen flags. It exposes callback holders for
 * models and ads, and an event source for show and dismiss listeners. The nested base class
 * supplies a getInterface that returns itself and a cast helper.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model.ScreenSaverAdModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model.ScreenSaverModel;

public abstract interface ScreenSaverController extends BaseBusinessInterface
{
  public abstract void setContext(Context context);

  public abstract Activity getActivity();

  public abstract void setActivity(Activity activity);

  public abstract void setModelHandler(ScreenSaverModelHandler handler);

  public abstract void setAdKeyHandler(ScreenSaverAdKeyHandler handler);

  public abstract void setKeyHandler(ScreenSaverKeyHandler handler);

  public abstract void setShowing(boolean showing);

  public abstract void setFullScreen(boolean fullScreen);

  public abstract boolean isActive();

  public abstract void reset();

  public abstract void show();

  public abstract boolean isShowing();

  public abstract void hide();

  public abstract void start();

  public abstract void release();

  public abstract ScreenSaverCallbacks.AdCallbackHolder getAdCallbackHolder();

  /**
   * Returns an ActivityCallback, whose onLoaded is the one that receives a ModelCallback.
   */
  public abstract ScreenSaverCallbacks.ActivityCallback getModelCallbackHolder();

  public abstract ScreenSaverEventSource getEventSource();

  /**
   * A default method that only delegates to getEventSource, so implementations need not override
   * it.
   */
  public default ScreenSaverEventSource getScreenSaverSource()
  {
    return getEventSource();
  }

  public static abstract interface ScreenSaverAdKeyHandler
  {
    /**
     * Gets the key event, the current ad model and a context, and returns a boolean result.
     */
    public abstract boolean handleAdKey(KeyEvent event, ScreenSaverAdModel adModel, Context context);
  }

  public static abstract interface ScreenSaverKeyHandler
  {
    public abstract boolean handleKey(KeyEvent event, ScreenSaverModel model, Context context);
  }

  public static abstract interface ScreenSaverModelHandler
  {
    /**
     * Gets the model and a LinearLayout, and returns a boolean result.
     */
    public abstract boolean handleModel(ScreenSaverModel model, LinearLayout layout);
  }

  public static abstract class ScreenSaverControllerBase
    implements ScreenSaverController
  {
    @Override
    public Object getInterface()
    {
      return this;
    }

    /**
     * Returns null for null or non-controller objects instead of throwing.
     */
    public static ScreenSaverController cast(Object obj) {
      if ((obj != null) && ((obj instanceof ScreenSaverController))) {
        return (ScreenSaverController)obj;
      }
      return null;
    }
  }
}
