/*
 * Sends checkCollect to the subscription group, using four caller values plus the configured agent
 * type. It waits for the synchronous result and reports through the callback. Outcomes are split
 * by HTTP code first and then, for 200, by whether the parsed result code is "A00000".
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.SubscriptionApi;
import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class CheckCollectApi<T extends ApiResult> extends Api<T>
{
    private String collectId;

    public CheckCollectApi(Class<T> cls)
    {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params)
    {
        // A null array or any length other than four fails with code 0 and sends nothing.
        if (params == null || params.length != 4) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
        } else {
            int apicode = nextRequestId();
            // The cast needs the manager's subscription entry to be a SubscriptionApi, or it
            // throws ClassCastException.
            JAPIGroup group = ((SubscriptionApi) UniversalApiManager.getInstance().getSubscriptionApi()).getGroup();
            String agenttype = TVApiConfig.get().getAgenttype();
            Vector<String> paramsVector = new Vector<String>(5);
            paramsVector.add(params[0]);
            paramsVector.add(params[1]);
            paramsVector.add(params[2]);
            paramsVector.add(params[3]);
            // The four caller values keep their given order at indexes 0 to 3, and agent type is
            // appended at index 4.
            paramsVector.add(agenttype);

            JAPIResult jApiResult = new JAPIResult();
            group.callSync("checkCollect", paramsVector, jApiResult);
            logResult("CheckCollectApi", apicode, jApiResult);

            int httpcode = jApiResult.getHttpCode();
            // No HTTP status (code 0) is reported as -50, a value kept apart from real HTTP codes.
            if (httpcode == 0) {
                callback.onException(new ApiException(-50, new Exception("network error!")));
            } else if (httpcode == 200) {
                try {
                    T apiResult = parseResult(jApiResult.getResponse());
                    // Only "A00000" succeeds. For example, a result with code "E1" gives
                    // ApiException(200, "E1", ...), and a null result gives code "".
                    if (apiResult == null || !"A00000".equals(apiResult.code)) {
                        String code = "";
                        if (apiResult != null) {
                            code = apiResult.code;
                        }
                        callback.onException(new ApiException(httpcode, code, new Exception("http code = " + httpcode)));
                    } else {
                        callback.onSuccess(apiResult);
                    }
                } catch (JSONException e2) {
                    // Parse failures surfacing as JSONException use result code "-100".
                    callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
                }
            } else {
                // Other statuses, e.g. 503, fail carrying that status alone.
                callback.onException(new ApiException(httpcode, new Exception("http code = " + httpcode)));
            }
        }
    }
}
