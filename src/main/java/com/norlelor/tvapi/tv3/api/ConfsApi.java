/*
 * Calls "confs" through the group returned by getApi9, sending the passport id from TVApiConfig
 * ahead of the single caller parameter. A status of 0 becomes a -50 network error, and any status
 * other than 200 is forwarded as the exception code. A 200 response is parsed, and it succeeds
 * when the parsed code is absent, empty or "0".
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
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class ConfsApi<T extends ApiResult> extends Api<T> {
    public ConfsApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> apiCallback, String... params) {
        // Exactly one parameter is accepted. Otherwise code 0 is reported and nothing is sent.
        if (params == null || params.length != 1) {
            apiCallback.onException(new ApiException(0, new Exception("params list size should be 1")));
            return;
        }
        int requestId = nextRequestId();
        // The passport id is read at call time and placed before the caller parameter, so the
        // remote side sees it at position 0.
        Vector<String> vector = new Vector<>(2);
        vector.add(TVApiConfig.get().getPassportId());
        vector.add(params[0]);
        JAPIGroup group = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();
        JAPIResult result = new JAPIResult();
        group.callSync("confs", vector, result);
        logResult("ConfsApi", requestId, result);
        int httpCode = result.getHttpCode();
        if (httpCode == 0) {
            apiCallback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpCode == 200) {
            try {
                T data = parseResult(result.getResponse());
                // Success needs non-null data with a null, empty or "0" code. For example, "0"
                // succeeds, while "3" fails with code "3" and the message "http code = 200".
                if (data == null || !(data.code == null || data.code.isEmpty() || data.code.equals("0"))) {
                    apiCallback.onException(new ApiException(httpCode, data != null ? data.code : "", new Exception("http code = " + httpCode)));
                } else {
                    apiCallback.onSuccess(data);
                }
            } catch (JSONException e) {
                // A JSON parse failure keeps status 200 but reports the code "-100".
                apiCallback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            apiCallback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }
}
