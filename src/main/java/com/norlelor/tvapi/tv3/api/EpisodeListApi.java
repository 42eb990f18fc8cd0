/*
 * Requests "episode_list" through the getApi9 group with four caller parameters and the cached DRM
 * enable flag appended as a fifth value. The HTTP status routes the result: 0 becomes a network
 * error, 200 is parsed, and any other status fails. Parsed data succeeds only when its code is
 * null, empty or "0". Every failure except status 0 saves the URL, response and a code via
 * TVApiRecordLog before onException runs.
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

public final class EpisodeListApi<T extends ApiResult> extends Api<T> {
    public EpisodeListApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> apiCallback, String... params) {
        // Exactly four parameters must be supplied. Otherwise the callback gets code 0 and no call
        // is made.
        if (params == null || params.length != 4) {
            apiCallback.onException(new ApiException(0, new Exception("params list size should be 4")));
            return;
        }
        int requestId = nextRequestId();
        JAPIGroup group = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();
        // The positional layout has the caller values at indexes 0 to 3 and the DRM flag, as a
        // string, at index 4.
        Vector<String> vector = new Vector<>(5);
        vector.add(params[0]);
        vector.add(params[1]);
        vector.add(params[2]);
        vector.add(params[3]);
        vector.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
        JAPIResult result = new JAPIResult();
        group.callSync("episode_list", vector, result);
        int httpCode = result.getHttpCode();
        logResult("EpisodeListApi", requestId, result);
        // A zero status is reported as -50 with no record log written.
        if (httpCode == 0) {
            apiCallback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpCode == 200) {
            try {
                T data = parseResult(result.getResponse());
                // A parsed code of "0" succeeds. A code such as "2" is logged and reported with
                // "2" and the message "http code = 200", and null data is logged and reported with
                // an empty code.
                if (data == null || !(data.code == null || data.code.isEmpty() || data.code.equals("0"))) {
                    TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), data != null ? data.code : "");
                    apiCallback.onException(new ApiException(httpCode, data != null ? data.code : "", new Exception("http code = " + httpCode)));
                } else {
                    apiCallback.onSuccess(data);
                }
            } catch (JSONException e) {
                // The JSON failure is logged with the status, then reported with code "-100".
                TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
                apiCallback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            // Any remaining status, such as 404, is logged and reported with that status as the
            // code.
            TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
            apiCallback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }
}
