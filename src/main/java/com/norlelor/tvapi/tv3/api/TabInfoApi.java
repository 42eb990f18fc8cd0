/*
 * Fetches "tabinfo" from the group of ApiGroupProvider with no request values, logs it and reports
 * through the callback. Every failure path also saves the URL, the raw response and an error code
 * through TVApiRecordLog before calling onException. The success path saves nothing. Success needs
 * status 200 and a null, empty or "0" result code.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.log.TVApiRecordLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

public final class TabInfoApi<T extends ApiResult> extends Api<T> {
    public TabInfoApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params) {
        // params is never read, so any array, including null, is accepted.
        int thisId = nextRequestId();
        JAPIGroup jpg = ApiGroupProvider.getGroup();
        JAPIResult jr = new JAPIResult();
        jpg.callSync("tabinfo", jr);
        logResult("TabInfoApi", thisId, jr);
        int httpCode = jr.getHttpCode();
        if (httpCode == 0) {
            // For network and HTTP failures the saved code is the status as text, for example "0"
            // or "500".
            TVApiRecordLog.saveLogs(jr.getUrl(), jr.getResponse(), String.valueOf(httpCode));
            callback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpCode == 200) {
            try {
                T apiResult = parseResult(jr.getResponse());
                if (apiResult == null || !((apiResult.code == null || apiResult.code.isEmpty() || apiResult.code.equals("0")))) {
                    // Here the saved code is the result code, or "" when parsing gave null, rather
                    // than the status.
                    TVApiRecordLog.saveLogs(jr.getUrl(), jr.getResponse(), apiResult != null ? apiResult.code : "");
                    callback.onException(new ApiException(httpCode, apiResult != null ? apiResult.code : "", new Exception("http code = " + httpCode)));
                } else {
                    callback.onSuccess(apiResult);
                }
            } catch (JSONException e) {
                // A parse failure saves the status "200" as text and reports "-100".
                TVApiRecordLog.saveLogs(jr.getUrl(), jr.getResponse(), String.valueOf(httpCode));
                callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            TVApiRecordLog.saveLogs(jr.getUrl(), jr.getResponse(), String.valueOf(httpCode));
            callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }
}
