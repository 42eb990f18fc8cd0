/*
 * Requests "episode_video" through the getApi9 group, sending four caller parameters followed by
 * the DRM enable flag from the register data cache. The outcome follows the HTTP status: 0 is a
 * network error, and 200 is parsed and accepted when the code is null, empty or "0". Any other
 * status fails. Rejected codes, JSON parse errors and non-200 statuses are each written to
 * TVApiRecordLog with the URL and raw response before the callback is notified.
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

public final class EpisodeVideoApi<T extends ApiResult> extends Api<T> {
    private String tag;

    public EpisodeVideoApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> apiCallback, String... params) {
        // Four parameters are required. A null array or any other count reports code 0 and sends
        // nothing.
        if (params == null || params.length != 4) {
            apiCallback.onException(new ApiException(0, new Exception("params list size should be 4")));
            return;
        }
        int requestId = nextRequestId();
        JAPIGroup group = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();
        // The order is fixed: caller values fill slots 0 to 3, and slot 4 holds the DRM flag
        // converted with String.valueOf.
        Vector<String> vector = new Vector<>(5);
        vector.add(params[0]);
        vector.add(params[1]);
        vector.add(params[2]);
        vector.add(params[3]);
        vector.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
        JAPIResult result = new JAPIResult();
        // The result object is filled by this call and read immediately afterward for its status,
        // response and URL.
        group.callSync("episode_video", vector, result);
        int httpCode = result.getHttpCode();
        logResult("EpisodeVideoApi", requestId, result);
        if (httpCode == 0) {
            apiCallback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpCode == 200) {
            try {
                T data = parseResult(result.getResponse());
                // Non-null data with a null, empty or "0" code is the only success case. Anything
                // else is logged, then reported with the parsed code, or with an empty string when
                // the data is null.
                if (data == null || !(data.code == null || data.code.isEmpty() || data.code.equals("0"))) {
                    TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), data != null ? data.code : "");
                    apiCallback.onException(new ApiException(httpCode, data != null ? data.code : "", new Exception("http code = " + httpCode)));
                } else {
                    apiCallback.onSuccess(data);
                }
            } catch (JSONException e) {
                // On a JSON error the status is used as the logged code and "-100" as the reported
                // code.
                TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
                apiCallback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            // Statuses other than 0 and 200 are logged and then passed through as the exception
            // code.
            TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
            apiCallback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }
}
