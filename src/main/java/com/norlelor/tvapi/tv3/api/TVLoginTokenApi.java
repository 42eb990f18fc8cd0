/*
 * Requests a login token from the "gen_login_token" call of the group returned by getApi5. It
 * sends the agent type, the single caller param and the passport id, in that order. The result
 * goes to logResult, and the status is also written through TvApiLog. Only status 200 with result
 * code "A00000" reaches onSuccess, and every other outcome reaches onException.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.log.TvApiLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiGroup5;
import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class TVLoginTokenApi<T extends ApiResult> extends Api<T> {
    private String token;

    public TVLoginTokenApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params) {
        // A null array or any length other than one is rejected with code 0 before any request is
        // sent.
        if (params == null || params.length != 1) {
            callback.onException(new ApiException(0, new Exception("params length should be one")));
            return;
        }
        int thisId = nextRequestId();
        JAPIGroup group = ((ApiGroup5) UniversalApiManager.getInstance().getApi5()).getGroup();
        Vector<String> pPostParameters = new Vector(3);
        pPostParameters.add(TVApiConfig.get().getAgenttype());
        // The caller's value sits between the two config values, so its position is fixed at the
        // second slot.
        pPostParameters.add(params[0]);
        pPostParameters.add(TVApiConfig.get().getPassportId());
        JAPIResult jresult = new JAPIResult();
        group.callSync("gen_login_token", pPostParameters, jresult);
        logResult("TVLoginTokenApi", thisId, jresult);
        int httpcode = jresult.getHttpCode();
        // The tag includes the request id, so this status line can be matched to the logResult
        // entry for the same call.
        TvApiLog.log("TVLoginTokenApi id=" + thisId, "httpcode-" + httpcode);
        // A zero status means no response and is reported as -50.
        if (httpcode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpcode == 200) {
            try {
                T result = parseResult(jresult.getResponse());
                // Only "A00000" succeeds. A null parse result or any other code fails with that
                // code, or with "" when nothing was parsed.
                if (result == null || !"A00000".equals(result.code)) {
                    callback.onException(new ApiException(httpcode, result != null ? result.code : "", new Exception("http code = " + httpcode)));
                    return;
                }
                callback.onSuccess(result);
            } catch (JSONException e) {
                // Invalid JSON is reported as "-100" with the status.
                callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
            }
        } else {
            callback.onException(new ApiException(httpcode, new Exception("http code = " + httpcode)));
        }
    }
}
