/*
 * Fetches "epg_updates" through the getApi9 group, sending only the one caller parameter. Status 0
 * is reported as a network error, and 200 is parsed and succeeds when the code is null, empty or
 * "0". Other statuses fail with that status. The failure paths for bad codes, JSON errors and
 * non-200 statuses also save the URL and response through TVApiRecordLog before notifying the
 * callback.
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
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class EpgUpdatesApi<T extends ApiResult> extends Api<T> {
    public EpgUpdatesApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> apiCallback, String... params) {
        // A single parameter is required. A null array or any other length reports code 0 without
        // a request.
        if (params == null || params.length != 1) {
            apiCallback.onException(new ApiException(0, new Exception("params list size should be 1")));
            return;
        }
        int requestId = nextRequestId();
        // Unlike the epginfo request, no DRM flag is added, so the vector holds exactly one value.
        Vector<String> vector = new Vector<>(1);
        vector.add(params[0]);
        JAPIGroup group = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();
        JAPIResult result = new JAPIResult();
        group.callSync("epg_updates", vector, result);
        logResult("EpgUpdatesApi", requestId, result);
        int httpCode = result.getHttpCode();
        // A zero status skips TVApiRecordLog and goes straight to a -50 exception.
        if (httpCode == 0) {
            apiCallback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpCode == 200) {
            try {
                T data = parseResult(result.getResponse());
                // For example, the code "0" or a missing code succeeds, while "5" fails with code
                // "5" after the response is logged.
                if (data == null || !(data.code == null || data.code.isEmpty() || data.code.equals("0"))) {
                    TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), data != null ? data.code : "");
                    apiCallback.onException(new ApiException(httpCode, data != null ? data.code : "", new Exception("http code = " + httpCode)));
                } else {
                    apiCallback.onSuccess(data);
                }
            } catch (JSONException e) {
                // The logged code here is the HTTP status, 200, since parsing produced no object.
                TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
                apiCallback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            // Non-200, non-zero statuses are logged with the status as the code, then reported
            // with the same status.
            TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
            apiCallback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }
}
