/*
 * Issues a "collectList" request through the subscription API's group and reports the outcome to
 * the callback. The request carries the three caller parameters, the configured agent type and the
 * fixed string "1,2,7". On status 200 the response is parsed and accepted only when its code
 * equals "A00000". Status 0 maps to -50 with "network error!", and any other status is passed
 * through as the exception code.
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

public final class CollectListApi<T extends ApiResult> extends Api<T> {
    public CollectListApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> apiCallback, String... params) {
        // The guard returns early, so the rest of the method runs only with exactly three
        // parameters. Null or a wrong count reports code 0 and sends no request.
        if (params == null || params.length != 3) {
            apiCallback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }
        int requestId = nextRequestId();
        JAPIGroup group = ((SubscriptionApi) UniversalApiManager.getInstance().getSubscriptionApi()).getGroup();
        String agentType = TVApiConfig.get().getAgenttype();
        // Values are positional: caller parameters occupy slots 0 to 2, the agent type slot 3 and
        // "1,2,7" slot 4.
        Vector<String> vector = new Vector<>(5);
        vector.add(params[0]);
        vector.add(params[1]);
        vector.add(params[2]);
        vector.add(agentType);
        vector.add("1,2,7");
        JAPIResult result = new JAPIResult();
        group.callSync("collectList", vector, result);
        logResult("CollectListApi", requestId, result);
        int httpCode = result.getHttpCode();
        if (httpCode == 0) {
            apiCallback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpCode == 200) {
            try {
                T data = parseResult(result.getResponse());
                // Success needs a non-null result whose code is exactly "A00000". A null result
                // reports an empty code.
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
    }
}
