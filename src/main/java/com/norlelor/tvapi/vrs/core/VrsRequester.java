/*
 * Turns a platform and parameter list into a VRS request. call and callSync first reject a null
 * callback, then request builds the url with the UrlBuilder and appends the passport device id as
 * qyid. The interceptor gates the request: when shouldRequest refuses, the callback gets a -1010
 * exception carrying the joined params; otherwise a VrsCallTask is submitted. httpEngine, logTag,
 * resultClass, interceptor and enabled are package-visible because the tasks and VrsHttpCallback
 * read them directly.
 */
package com.norlelor.tvapi.vrs.core;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.util.ArrayUtils;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.request.RequestInterceptor;
import com.norlelor.tvapi.type.PlatformType;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.tvapi.vrs.UrlBuilder;
import com.norlelor.tvapi.vrs.cache.CacheController;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.ApiResult;
import com.norlelor.video.api.http.HttpEngineFactory;
import com.norlelor.video.api.http.IHttpCallback;
import com.norlelor.video.api.http.IHttpEngine;

public final class VrsRequester<T extends ApiResult>
  implements IPushVideoServer<T>
{
  private UrlBuilder urlBuilder;
  private String cacheKey;
  private boolean retried;
  private boolean useCache;
  /**
   * Shared by every request of this requester; each task sends its url through this engine.
   */
  IHttpEngine httpEngine = HttpEngineFactory.defaultEngine();
  String logTag;
  protected Class<T> resultClass = null;
  /**
   * Drives the request cycle: it gates and submits tasks, rewrites urls and headers, parses
   * responses and records outcomes.
   */
  protected RequestInterceptor<T> interceptor = null;
  protected boolean enabled = true;
  private static final String QYID_PARAM = "qyid=";
  
  private static UrlBuilder getUrlBuilder(VrsRequester requester)
  {
    return requester.urlBuilder;
  }
  
  // Builds the request url with the device id and hands it to the interceptor for execution.
  private void request(boolean sync, IVrsCallback<T> callback, PlatformType platform, String... params)
  {
    // Example: a built url ending in ?a=1 with device id D becomes ?a=1&qyid=D. The separator is
    // always &, so the built url must already hold a query part.
    String url = urlBuilder.buildUrl(platform, params) + "&" + "qyid=" + TVApi.getTVApiProperty().getPassportDeviceId();
    // When the interceptor is a CacheController, caching under cacheKey is switched off before
    // each request.
    if ((interceptor instanceof CacheController)) {
      ((CacheController)interceptor).setCacheEnabled(cacheKey, false);
    }
    if (interceptor == null) {
    	return;
    }
    if (!interceptor.shouldRequest(url, params)) {
      callback.onException(new ApiException(ArrayUtils.join(params), "-1010", "", ""));
    } else {
    	interceptor.submit(new VrsCallTask(this, callback, url, sync));
    }
  }
  
  @Override
  public final void callSync(IVrsCallback<T> callback, PlatformType platform, String... params)
  {
    // checkCallback throws NullPointerException before any url is built, so a missing callback
    // fails at the call site rather than inside a task.
    checkCallback(callback);
    request(true, callback, platform, params);
  }
  
  @Override
  public final void call(IVrsCallback<T> callback, PlatformType platform, String... params)
  {
    checkCallback(callback);
    request(false, callback, platform, params);
  }
  
  private static void checkCallback(IVrsCallback<?> vrscallback)
  {
    if (vrscallback == null) {
      throw new NullPointerException("A callback is needed for TVApi");
    }
  }
  
  public VrsRequester(UrlBuilder urlBuilder, RequestInterceptor<T> interceptor, Class<T> resultClass, String logTag)
  {
    this.urlBuilder = urlBuilder;
    useCache = false;
    retried = false;
    this.logTag = logTag;
    this.interceptor = interceptor;
    this.resultClass = resultClass;
    enabled = true;
  }
  
  private ApiResult parseResult(String json)
    throws Exception
  {
	  return JSON.parseObject(json, resultClass);
  }
  
  private IHttpCallback createHttpCallback(IVrsCallback<T> callback, String url, int pingbackType, long startTime)
  {
	return new VrsHttpCallback(this, url, callback, startTime, pingbackType);
  }
}
