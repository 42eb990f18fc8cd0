/*
 * Sends a "collectListForAnonymity" request through the group held by the subscription API. It
 * passes the three caller parameters, then the configured agent type, then the fixed string
 * "1,2,7". The HTTP status of the result decides the outcome: 0 is reported as a network error
 * with code -50, and 200 is parsed and accepted only when the response code equals "A00000". Any
 * other status becomes an exception carrying that status. Only a JSONException from parsing is
 * caught and turned into a callback.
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

public final class CollectListAnonymityApi<T extends ApiResult> extends Api<T> {
    public CollectListAnonymityApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> apiCallback, String... params) {
        // Exactly three parameters are required. A null array or any other count skips the request
        // and reports code 0.
        if (params != null && params.length == 3) {
            int requestId = nextRequestId();
            JAPIGroup group = ((SubscriptionApi) UniversalApiManager.getInstance().getSubscriptionApi()).getGroup();
            String agentType = TVApiConfig.get().getAgenttype();
            // The remote call reads its values by position, so the three caller parameters must
            // come first, followed by the agent type and then the fixed list string.
            Vector<String> vector = new Vector<>(5);
            vector.add(params[0]);
            vector.add(params[1]);
            vector.add(params[2]);
            vector.add(agentType);
            vector.add("1,2,7");
            JAPIResult result = new JAPIResult();
            group.callSync("collectListForAnonymity", vector, result);
            logResult("CollectListAnonymityApi", requestId, result);
            int httpCode = result.getHttpCode();
            if (httpCode == 0) {
                apiCallback.onException(new ApiException(-50, new Exception("network error!")));
            } else if (httpCode == 200) {
                try {
                    T data = parseResult(result.getResponse());
                    // A null parse result or any code other than "A00000" fails. For example, code
                    // "E1" yields an exception with that code and the message "http code = 200",
                    // while null data yields an empty code string.
                    if (data == null || !"A00000".equals(((ApiResult) data).code)) {
                        apiCallback.onException(new ApiException(httpCode, data != null ? ((ApiResult) data).code : "", new Exception("http code = " + httpCode)));
                    } else {
                        apiCallback.onSuccess(data);
                    }
                } catch (JSONException e) {
                    apiCallback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
                }
            } else {
                apiCallback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
            }
        } else {
            apiCallback.onException(new ApiException(0, new Exception("params should not be null")));
        }
    }
}
