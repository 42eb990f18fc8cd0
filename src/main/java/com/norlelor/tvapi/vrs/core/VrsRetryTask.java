/*
 * Runs a request for a url the caller has already built, in the same way as VrsCallTask. execute
 * initialises ApiEnv, takes the pingback type and the current elapsed time, and wraps the callback
 * in a VrsHttpCallback. It then sends the url through the requester's engine, blocking when sync
 * is true. onFailure forwards a failed task's exception to the callback.
 */
package com.norlelor.tvapi.vrs.core;

import android.os.SystemClock;

import com.norlelor.tvapi.common.ApiEnv;
import com.norlelor.tvapi.tv2.request.ApiTask;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.video.api.ApiException;

final class VrsRetryTask
  implements ApiTask
{
  private IVrsCallback callback;
  private VrsRequester requester;
  private String url;
  private boolean sync;
  
  /**
   * Package-private, like VrsCallTask's, so the requester can build one for an already built url.
   */
  VrsRetryTask(  VrsRequester requester,   IVrsCallback callback, String url,boolean sync)
  {
    this.requester = requester;
    this.callback = callback;
    this.url = url;
    this.sync = sync;
  }
  
  @Override
  public final void execute()
  {
    ApiEnv.init();
    int pingbackType = ApiEnv.getPingbackType();
     VrsRequester currentRequester = requester;
     IVrsCallback currentCallback = callback;
     String requestUrl = url;
    // SystemClock.elapsedRealtime is monotonic, so the duration logged later is unaffected by
    // wall-clock changes.
    long startTime = SystemClock.elapsedRealtime();
     VrsHttpCallback httpCallback = new  VrsHttpCallback(currentRequester,  requestUrl, currentCallback, startTime, pingbackType);
    if (sync)
    {
      requester.httpEngine.callSync(url, null, httpCallback, false, requester.logTag);
      return;
    }
    requester.httpEngine.call(url, null, httpCallback, false, requester.logTag);
  }
  
  @Override
  public final void onFailure(ApiException exception)
  {
    callback.onException(exception);
  }
}
