/*
 * Fetches a resource through the "resource" operation of the api9 group. Four caller values plus
 * the register cache's DRM flag are sent synchronously, and the result is logged under a fresh
 * request id. The HTTP status and parsed code then decide between onSuccess and onException. Each
 * failure that happens after the request is sent is also saved to the record log with the URL and
 * raw response.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.log.TVApiRecordLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.TvApiGroup;
import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class ResourceApi<T extends ApiResult> extends Api<T> {

    public ResourceApi(Class<T> tClass) {
        super(tClass);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params) {
        // The valid case is nested here; null or any count other than four falls to the else
        // branch at the end and fails with code 0.
        if (params != null && params.length == 4) {
            int id = nextRequestId();
            JAPIGroup group = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();
            Vector<String> vParams = new Vector<String>(5);
            vParams.add(params[0]);
            vParams.add(params[1]);
            vParams.add(params[2]);
            vParams.add(params[3]);
            // The DRM flag is always the fifth and last entry.
            vParams.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));

            JAPIResult result = new JAPIResult();
            group.callSync("resource", vParams, result);

            // Logged before the status is inspected, so failed and successful calls both leave a
            // trace under the same id.
            logResult("ResourceApi", id, result);

            int httpcode = result.getHttpCode();
            // Code 0 stands for no HTTP response and becomes -50.
            if (httpcode == 0) {
                TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpcode));
                callback.onException(new ApiException(-50, new Exception("network error!")));
                return;
            }

            if (httpcode == 200) {
                try {
                    T t = parseResult(result.getResponse());
                    // Success means a non-null parse whose code is null, empty or "0"; any other
                    // code is saved and sent as the exception code.
                    if (t != null && (t.code == null || t.code.isEmpty() || t.code.equals("0"))) {
                        callback.onSuccess(t);
                    } else {
                        TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), t != null ? t.code : "");
                        callback.onException(new ApiException(httpcode, t != null ? t.code : "", new Exception("http code = " + httpcode)));
                    }
                } catch (JSONException e) {
                    // Invalid JSON yields code "-100", with the HTTP status kept.
                    TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpcode));
                    callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
                }
            } else {
                // Non-200 statuses pass through unchanged as the exception code.
                TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpcode));
                callback.onException(new ApiException(httpcode, new Exception("http code = " + httpcode)));
            }
        } else {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
        }
    }
}
