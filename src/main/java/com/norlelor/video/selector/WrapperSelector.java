/*
 * Picks the binder wrapper for the name "application" or "activity": plugin binders when the app
 * is not running as one APK, and the application or home-activity binders when it is. Any other
 * name returns null.
 */
package com.norlelor.video.selector;

import android.content.Context;
import android.util.Log;

import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.app.stub.outif.binder.IBinderWrapper;
import com.norlelor.video.binder.ApplicationBinder;
import com.norlelor.video.binder.HomeActivityBinder;
import com.norlelor.video.binder.PluginActivityBinder;
import com.norlelor.video.binder.PluginAppBinder;

public class WrapperSelector
{
  public static IBinderWrapper createWrapper(String name, Context context)
  {
    Log.d("Selector", "type = " + name);
    IBinderWrapper wrapper = null;
    boolean isOne = OutifManager.getDynamicLoader().isOneApk(context);
    Log.d("Selector", "is one apk = " + isOne);
    // Example: isOneApk false with "activity" gives a PluginActivityBinder; the name "service"
    // gives null in either mode.
    if (!isOne) {
      if ("application".equals(name)) {
        wrapper = new PluginAppBinder();
      }
      else if ("activity".equals(name))
        wrapper = new PluginActivityBinder();
    }
    else if ("application".equals(name)) {
      wrapper = new ApplicationBinder();
    }
    else if ("activity".equals(name)) {
      wrapper = new HomeActivityBinder();
    }

    Log.d("Selector", "wrapper = " + wrapper);
    return wrapper;
  }
}
