/*
 * Calls "f4v" through the group from the F4v group accessor, passing no arguments, so the
 * parameters given to execute are ignored. Status 0 maps to a -50 network error, and any status
 * other than 200 is reported as the exception code. A 200 response is parsed and handed to
 * onSuccess without any response code being inspected.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.F4vGroup;
import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

public final class F4VApi<T extends ApiResult> extends Api<T> {
    public F4VApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> apiCallback, String... params) {
        int requestId = nextRequestId();
        JAPIGroup group = ((F4vGroup) UniversalApiManager.getInstance().getF4vGroup()).getGroup();
        JAPIResult result = new JAPIResult();
        // This callSync form takes no argument vector, and no parameter validation precedes it.
        group.callSync("f4v", result);
        logResult("F4VApi", requestId, result);
        int httpCode = result.getHttpCode();
        if (httpCode == 0) {
            apiCallback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpCode == 200) {
            try {
                // Whatever parseResult returns goes directly to onSuccess. There is no code
                // comparison here, unlike the other requests.
                apiCallback.onSuccess(parseResult(result.getResponse()));
            } catch (JSONException e) {
                // A parse failure is reported with status 200 and code "-100".
                apiCallback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            apiCallback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }
}
