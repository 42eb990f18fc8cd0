/*
 * Sends the three caller params unchanged as the "suggest" request on the group returned by
 * getApi9, logs the result and calls back once. It also passes the HTTP status to reportErrorCode
 * after every completed request. On a zero status it first passes the library's API code as well.
 * Success needs status 200 and a null, empty or "0" result code.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.TvApiGroup;
import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class SuggestApi<T extends ApiResult> extends Api<T> {
    public SuggestApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params) {
        // Exactly three params are accepted, and anything else fails with code 0 before any
        // network call.
        if (params == null || params.length != 3) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }
        int thisId = nextRequestId();
        JAPIGroup japiGroup = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();
        Vector<String> pPostParameters = new Vector(3);
        pPostParameters.add(params[0]);
        pPostParameters.add(params[1]);
        pPostParameters.add(params[2]);
        JAPIResult jr = new JAPIResult();
        japiGroup.callSync("suggest", pPostParameters, jr);
        int httpCode = jr.getHttpCode();
        logResult("SuggestApi", thisId, jr);
        if (httpCode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
            // On a zero status, reportErrorCode first receives jr.getApiCode(), and the call after
            // the branches then also receives 0.
            reportErrorCode(jr.getApiCode());
        } else if (httpCode == 200) {
            try {
                T apiResult = parseResult(jr.getResponse());
                if (apiResult == null || !((apiResult.code == null || apiResult.code.isEmpty() || apiResult.code.equals("0")))) {
                    callback.onException(new ApiException(httpCode, apiResult != null ? apiResult.code : "", new Exception("http code = " + httpCode)));
                } else {
                    callback.onSuccess(apiResult);
                }
            } catch (JSONException e) {
                callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
        // This runs after whichever branch was taken, including the parse-error branch, so
        // statuses such as 200 or 404 are reported as well.
        reportErrorCode(httpCode);
    }
}
