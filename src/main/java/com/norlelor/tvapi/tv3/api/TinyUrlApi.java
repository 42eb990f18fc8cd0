/*
 * Sends two caller params unchanged as the "tinyurl" request on the group returned by getApi9,
 * logs the result and calls back once. A zero status maps to -50 and any status other than 200 is
 * reported as itself. Success needs status 200 and a result code that is null, empty or "0".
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

public final class TinyUrlApi<T extends ApiResult> extends Api<T> {
    public TinyUrlApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params) {
        // Exactly two params are required, and anything else fails with code 0 before any network
        // call.
        if (params == null || params.length != 2) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }
        int thisId = nextRequestId();
        JAPIGroup japiGroup = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();
        Vector<String> pPostParameters = new Vector(2);
        pPostParameters.add(params[0]);
        pPostParameters.add(params[1]);
        JAPIResult jr = new JAPIResult();
        japiGroup.callSync("tinyurl", pPostParameters, jr);
        int httpCode = jr.getHttpCode();
        // Logging follows the status read but comes before the branches, so every outcome is
        // logged.
        logResult("TinyUrlApi", thisId, jr);
        if (httpCode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpCode == 200) {
            try {
                T apiResult = parseResult(jr.getResponse());
                // Example: code "0" or a missing code goes to onSuccess, while "A00000" goes to
                // onException carrying "A00000".
                if (apiResult == null || !((apiResult.code == null || apiResult.code.isEmpty() || apiResult.code.equals("0")))) {
                    callback.onException(new ApiException(httpCode, apiResult != null ? apiResult.code : "", new Exception("http code = " + httpCode)));
                } else {
                    callback.onSuccess(apiResult);
                }
            } catch (JSONException e) {
                // Invalid JSON is reported as "-100" with the HTTP status.
                callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }
}
