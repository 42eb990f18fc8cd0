/*
 * Runs one prepared VRS request as an ApiTask. execute initialises ApiEnv and reads the pingback
 * type, then wraps the caller's callback in a VrsHttpCallback stamped with the current elapsed
 * time. It sends the url through the requester's HTTP engine, blocking when sync is true and
 * asynchronously otherwise. If the task itself fails, onFailure passes the exception straight to
 * the caller's callback.
 */
package com.norlelor.tvapi.vrs.core;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.common.ApiEnv;
import com.norlelor.tvapi.tv2.request.ApiTask;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.video.api.ApiException;

import java.util.List;

public final class VrsCallTask
  implements ApiTask
{
  private String url;
  private boolean sync;
  private IVrsCallback callback;
  private VrsRequester requester;
  
  private static List<?> parseList(String json, Class<?> itemClass) {
    return JSON.parseArray(json, itemClass);
  }
	  
  public VrsCallTask() {}
  
  VrsCallTask(VrsRequester requester, IVrsCallback callback, String url, boolean sync)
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
    // The elapsed time taken here is what VrsHttpCallback later subtracts when it logs how long
    // the response took.
    VrsHttpCallback httpCallback = new VrsHttpCallback(currentRequester, url, callback, SystemClock.elapsedRealtime(), pingbackType);
    if (sync) {
    	requester.httpEngine.callSync(url, null, httpCallback, false, requester.logTag);
    } else {
    	requester.httpEngine.call(url, null, httpCallback, false, requester.logTag);
    }
  }
  
  @Override
  public final void onFailure(ApiException exception)
  {
    callback.onException(exception);
  }
}
