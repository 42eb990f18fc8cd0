/*
 * Issues the "sign" call on the group returned by getApi9 and reports through the callback. With
 * exactly three params it builds a five-value request. Any other non-null array uses the same
 * first five values and then appends params[3] to params[5], giving eight. The agent type and
 * passport id come from TVApiConfig and sit between the caller's values. Success needs a null,
 * empty or "0" result code, or one of "E350", "E352" and "E353", rather than "A00000".
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.TvApiGroup;
import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.tvapi.util.ArrayUtils;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class SignApi<T extends ApiResult> extends Api<T> {
    public SignApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params) {
        // The request id is drawn before the null check, so a rejected call still takes one.
        int thisId = nextRequestId();
        // Only null is rejected here, and the length is never compared with 3.
        if (params == null) {
            callback.onException(new ApiException(0, new Exception("params list size should be 3")));
            return;
        }
        Vector<String> pPostParameters;
        // Example: {"a","b","c"} becomes [encode("a"), "b", passportId, "c", agenttype].
        if (params.length == 3) {
            pPostParameters = new Vector(4);
            // A null or empty first param is sent as "" instead of being passed to ArrayUtils.encode.
            if (params[0] == null || params[0].isEmpty()) {
                pPostParameters.add("");
            } else {
                pPostParameters.add(ArrayUtils.encode(params[0]));
            }
            pPostParameters.add(params[1]);
            pPostParameters.add(TVApiConfig.get().getPassportId());
            pPostParameters.add(params[2]);
            pPostParameters.add(TVApiConfig.get().getAgenttype());
        } else {
            pPostParameters = new Vector(8);
            if (params[0] == null || params[0].isEmpty()) {
                pPostParameters.add("");
            } else {
                pPostParameters.add(ArrayUtils.encode(params[0]));
            }
            pPostParameters.add(params[1]);
            pPostParameters.add(TVApiConfig.get().getPassportId());
            pPostParameters.add(params[2]);
            pPostParameters.add(TVApiConfig.get().getAgenttype());
            pPostParameters.add(params[3]);
            pPostParameters.add(params[4]);
            pPostParameters.add(params[5]);
        }
        JAPIGroup japiGroup = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();
        JAPIResult jr = new JAPIResult();
        japiGroup.callSync("sign", pPostParameters, jr);
        int httpCode = jr.getHttpCode();
        // Logging happens before the status is examined, so network failures are logged too.
        logResult("SignApi", thisId, jr);
        if (httpCode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpCode == 200) {
            try {
                T apiResult = parseResult(jr.getResponse());
                // Example: code "E352" goes to onSuccess, while "A00000" goes to onException
                // carrying "A00000". A null result always fails.
                if (apiResult != null && (apiResult.code == null || apiResult.code.isEmpty() || apiResult.code.equals("0")
                        || apiResult.code.equals("E350") || apiResult.code.equals("E352") || apiResult.code.equals("E353"))) {
                    callback.onSuccess(apiResult);
                } else {
                    callback.onException(new ApiException(httpCode, apiResult != null ? apiResult.code : "", new Exception("http code = " + httpCode)));
                }
            } catch (JSONException e) {
                // A parse failure is reported as "-100" with the HTTP status.
                callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }
}
