/*
 * Performs the "thirdparty_login" call on the group returned by getApi5. The request is the agent
 * type followed by all nine caller params in order, ten values in all, with no signature or
 * encryption added here. A zero status maps to -50. A 200 response is parsed and succeeds only
 * with code "A00000". Parse errors report "-100", and any other status is reported as itself.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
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

public final class ThirdPartyLoginApi<T extends ApiResult> extends Api<T> {
    public ThirdPartyLoginApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params) {
        // Exactly nine params are required, and anything else fails with code 0 before any network
        // call.
        if (params == null || params.length != 9) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }
        ApiGroup5 group = (ApiGroup5) UniversalApiManager.getInstance().getApi5();
        JAPIGroup japiGroup = group.getGroup();
        String bh = TVApiConfig.get().getAgenttype();
        Vector<String> pPostParameters = new Vector(10);
        // Putting the agent type first shifts every caller param by one, so params[0] is the
        // second value and params[8] the tenth.
        pPostParameters.add(bh);
        pPostParameters.add(params[0]);
        pPostParameters.add(params[1]);
        pPostParameters.add(params[2]);
        pPostParameters.add(params[3]);
        pPostParameters.add(params[4]);
        pPostParameters.add(params[5]);
        pPostParameters.add(params[6]);
        pPostParameters.add(params[7]);
        pPostParameters.add(params[8]);
        JAPIResult jr = new JAPIResult();
        japiGroup.callSync("thirdparty_login", pPostParameters, jr);
        // jr is read as soon as callSync returns, so the status and response must already be
        // filled in by then.
        int httpCode = jr.getHttpCode();
        if (httpCode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpCode == 200) {
            try {
                T apiResult = parseResult(jr.getResponse());
                // Only "A00000" succeeds. A null parse result or any other code fails with that
                // code, or with "" when nothing was parsed.
                if (apiResult == null || !"A00000".equals(apiResult.code)) {
                    callback.onException(new ApiException(httpCode, apiResult != null ? apiResult.code : "", new Exception("http code = " + httpCode)));
                    return;
                }
                callback.onSuccess(apiResult);
            } catch (JSONException e) {
                // Unparsable JSON is reported as "-100" together with the status.
                callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }
}
