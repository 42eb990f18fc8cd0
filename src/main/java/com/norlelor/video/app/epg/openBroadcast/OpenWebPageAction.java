/*
 * Handles a broadcast intent that asks to open a web page. The intent extras are converted to JSON
 * and validated, the loading callback is told that work has started, and the params go to the
 * inherited checkAuthorization. The onAuthorizationSuccess override then opens the page through
 * the web entry service. Rejected params and any exception cancel the callback instead.
 */
package com.norlelor.video.app.epg.openBroadcast;

import android.content.Context;
import android.content.Intent;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast.ActionReceiver;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.BroadcastManager;

import org.json.JSONObject;

public class OpenWebPageAction extends ActionReceiver
{
  private final String logTag = "OpenWebPageAction";

  @Override
  public void onReceive(Context context, Intent intent, ActionReceiver.LoadingCallback loadingCallback)
  {
    try
    {
      LogUtils.d("OpenWebPageAction", "process(context,intent)");
      JSONObject params = BroadcastManager.extrasToJson(intent.getExtras());
      // Rejected params end with onCancel, so a caller showing a loading state is released before
      // returning.
      if (!checkParamsValidity(params))
      {
        LogUtils.e("OpenWebPageAction", "checkParamsValidity is false. ");
        if (loadingCallback != null)
        {
          loadingCallback.onCancel();
          LogUtils.e("OpenWebPageAction", "loadingCallback.onCancel()...");
        }
        return;
      }
      // Null params that pass validation return silently, with neither onStart nor onCancel
      // called.
      if (params == null)
        return;
      if (loadingCallback != null)
        loadingCallback.onStart();
      checkAuthorization(context, params, loadingCallback);
      return;
    }
    catch (Exception exception)
    {
      // Exceptions from the JSON conversion, validation or authorization all land here and cancel
      // the callback when one is given.
      LogUtils.e("OpenWebPageAction", "process---exception = " + exception.getMessage());
      exception.printStackTrace();
      if (loadingCallback == null)
        return;
      loadingCallback.onCancel();
      LogUtils.e("OpenWebPageAction", "loadingCallback.onFail();");
    }
  }

  @Override
  protected void onAuthorizationSuccess(Context context, JSONObject params)
  {
    LogUtils.i("OpenWebPageAction", new Object[] { "onAuthorizationSuccess, start web page" });
    ServiceManager.getWebEntry().startWebPage(context, params);
  }
}
