/*
 * Calls the "search_intent" operation of the api9 group with nine caller values, the DRM flag and
 * a fixed "list" marker, arranged into eleven entries. The reply is logged and mapped the same way
 * as the plain search: HTTP 0 becomes -50, and a 200 with code null, empty or "0" succeeds. Every
 * other outcome is saved to the record log and reported.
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

/**
 * 搜索Intent
 */
final public class SearchIntentApi<T extends ApiResult> extends Api<T> {

    public SearchIntentApi(Class<T> tClass) {
        super(tClass);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params) {
        // Nine caller values are required; anything else fails with code 0.
        if (params == null || params.length != 9) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        int id = nextRequestId();
        JAPIGroup group = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();
        // Order matters: entries 0 to 6 are params[0] to params[6], entry 7 is the DRM flag, then
        // come params[7], the literal "list", and params[8] at index 10.
        Vector<String> vParams = new Vector<String>(11);
        vParams.add(params[0]);
        vParams.add(params[1]);
        vParams.add(params[2]);
        vParams.add(params[3]);
        vParams.add(params[4]);
        vParams.add(params[5]);
        vParams.add(params[6]);
        vParams.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
        vParams.add(params[7]);
        vParams.add("list");
        vParams.add(params[8]);

        JAPIResult result = new JAPIResult();
        // Blocks until the group has filled the result.
        group.callSync("search_intent", vParams, result);

        int httpcode = result.getHttpCode();
        logResult("SearchIntentApi", id, result);
        // Code 0 means no HTTP reply came back.
        if (httpcode == 0) {
            TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpcode));
            callback.onException(new ApiException(-50, new Exception("network error!")));
            return;
        }

        if (httpcode == 200) {
            try {
                T t = parseResult(result.getResponse());
                // Any code other than null, "" or "0" is treated as a server-side failure and
                // recorded with that code.
                if (t != null && (t.code == null || t.code.isEmpty() || t.code.equals("0"))) {
                    callback.onSuccess(t);
                } else {
                    TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), t != null ? t.code : "");
                    callback.onException(new ApiException(httpcode, t != null ? t.code : "", new Exception("http code = " + httpcode)));
                }
            } catch (JSONException e) {
                // Parse errors are reported as "-100".
                TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpcode));
                callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
            }
        } else {
            // Non-200 statuses, e.g. 500, become the exception code.
            TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpcode));
            callback.onException(new ApiException(httpcode, new Exception("http code = " + httpcode)));
        }
    }
}
