/*
 * Requests "epginfo" through the getApi9 group, using the single caller parameter and the DRM
 * enable flag taken from the register data cache. The outcome depends on the HTTP status and, for
 * 200, on the parsed code, which counts as success when it is null, empty or "0". Each failure
 * path except status 0 first records the URL, the raw response and a code through TVApiRecordLog,
 * then calls onException.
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

public final class EpgInfoApi<T extends ApiResult> extends Api<T> {
    public EpgInfoApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> apiCallback, String... params) {
        if (params == null || params.length != 1) {
            apiCallback.onException(new ApiException(0, new Exception("params list size should be 1")));
            return;
        }
        int requestId = nextRequestId();
        // The flag is converted with String.valueOf and appended after the caller parameter, so
        // the remote call receives two positional values.
        Vector<String> vector = new Vector<>(2);
        vector.add(params[0]);
        vector.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
        JAPIGroup group = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();
        JAPIResult result = new JAPIResult();
        group.callSync("epginfo", vector, result);
        logResult("EpgInfoApi", requestId, result);
        int httpCode = result.getHttpCode();
        if (httpCode == 0) {
            apiCallback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpCode == 200) {
            try {
                T data = parseResult(result.getResponse());
                // Either a null result or a code other than null, empty or "0" sends the request
                // down the failure path.
                if (data == null || !(data.code == null || data.code.isEmpty() || data.code.equals("0"))) {
                    // The code saved with the log is the response code, or an empty string when
                    // parsing returned null.
                    TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), data != null ? data.code : "");
                    apiCallback.onException(new ApiException(httpCode, data != null ? data.code : "", new Exception("http code = " + httpCode)));
                } else {
                    apiCallback.onSuccess(data);
                }
            } catch (JSONException e) {
                // For parse failures, the HTTP status stands in as the logged code because there
                // is no parsed code to use.
                TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
                apiCallback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            // Status 0 never reaches this branch, because the earlier check reports it as a
            // network error without saving a log.
            TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
            apiCallback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }
}
