/*
 * Calls chn_list on the api9 group with two caller values and reports the result through the
 * callback. It also writes TVApiRecordLog entries on every outcome and, for network and non-200
 * failures, calls reportErrorCode after the callback. Success means a parsed code that is null,
 * empty or "0".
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

public final class ChnListApi<T extends ApiResult> extends Api<T>
{
    public ChnListApi(Class<T> cls)
    {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params)
    {
        // Exactly two params are required. Null or another count fails with code 0, and no log
        // record or error report is written.
        if (params == null || params.length != 2) {
            callback.onException(new ApiException(0, new Exception("params list size should be 2")));
        } else {
            int apicode = nextRequestId();
            // The vector is filled before the group is fetched. Neither step depends on the other,
            // so their order does not affect the call.
            Vector<String> paramsVector = new Vector<String>(2);
            paramsVector.add(params[0]);
            paramsVector.add(params[1]);
            JAPIGroup group = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();
            JAPIResult jApiResult = new JAPIResult();
            group.callSync("chn_list", paramsVector, jApiResult);
            logResult("ChnListApi", apicode, jApiResult);

            int httpcode = jApiResult.getHttpCode();
            if (httpcode == 0) {
                // On status 0 a record entry is added from whatever url and response jApiResult
                // holds. Then the callback gets -50, and the api code reported comes from
                // jApiResult, not the HTTP code.
                TVApiRecordLog.addTVApiLogRecordLog(jApiResult.getUrl(), jApiResult.getResponse());
                callback.onException(new ApiException(-50, new Exception("network error!")));
                reportErrorCode(jApiResult.getApiCode());
            } else if (httpcode == 200) {
                try {
                    T apiResult = parseResult(jApiResult.getResponse());
                    // A null code, "" or "0" succeeds. For example, code "5" fails with
                    // ApiException(200, "5", ...).
                    if (apiResult == null || !(apiResult.code == null || apiResult.code.isEmpty() || apiResult.code.equals("0"))) {
                        // The failure is saved with the result's code, or "" when parsing gave
                        // null, before the callback runs.
                        TVApiRecordLog.saveLogs(jApiResult.getUrl(), jApiResult.getResponse(), apiResult != null ? apiResult.code : "");
                        String code = "";
                        if (apiResult != null) {
                            code = apiResult.code;
                        }
                        callback.onException(new ApiException(httpcode, code, new Exception("http code = " + httpcode)));
                    } else {
                        callback.onSuccess(apiResult);
                        // This save runs after onSuccess returns, so a callback that throws skips
                        // it. The code passed may be null.
                        TVApiRecordLog.saveLogs(jApiResult.getUrl(), jApiResult.getResponse(), apiResult.code);
                    }
                } catch (JSONException e) {
                    // A parse failure is saved with an empty code, then reported as "-100".
                    TVApiRecordLog.saveLogs(jApiResult.getUrl(), jApiResult.getResponse(), "");
                    callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
                }
            } else {
                // For other statuses the record uses the status as its code, and reportErrorCode
                // gets that same status after the callback, e.g. 404 twice.
                TVApiRecordLog.saveLogs(jApiResult.getUrl(), jApiResult.getResponse(), String.valueOf(httpcode));
                callback.onException(new ApiException(httpcode, new Exception("http code = " + httpcode)));
                reportErrorCode(httpcode);
            }
        }
    }
}
