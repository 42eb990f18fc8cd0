/*
 * Asks the api5 group's is_token_login call about one caller value, sending agent type first, then
 * that value, then the passport id. It maps the synchronous result onto the callback, with
 * "A00000" as the only success code. No signature is added to this request.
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

public final class CheckTokenLoginApi<T extends ApiResult> extends Api<T>
{
    public CheckTokenLoginApi(Class<T> cls)
    {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params)
    {
        // One param is required. Null or any other count fails with code 0 before a request id is
        // taken.
        if (params == null || params.length != 1) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
        } else {
            int apicode = nextRequestId();
            JAPIGroup group = ((ApiGroup5) UniversalApiManager.getInstance().getApi5()).getGroup();
            // Agent type leads here, and the caller value is second. The vector is sized for
            // exactly these three slots.
            Vector<String> paramsVector = new Vector<String>(3);
            paramsVector.add(TVApiConfig.get().getAgenttype());
            paramsVector.add(params[0]);
            paramsVector.add(TVApiConfig.get().getPassportId());
            JAPIResult jApiResult = new JAPIResult();
            group.callSync("is_token_login", paramsVector, jApiResult);
            logResult("CheckTokenLoginApi", apicode, jApiResult);

            int httpcode = jApiResult.getHttpCode();
            // Status 0 means no HTTP response and is reported as -50.
            if (httpcode == 0) {
                callback.onException(new ApiException(-50, new Exception("network error!")));
            } else if (httpcode == 200) {
                try {
                    T apiResult = parseResult(jApiResult.getResponse());
                    // Success needs a non-null result with code "A00000". Otherwise the exception
                    // carries the result's code, or "" when parsing gave null.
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
                    // A JSONException from parsing is reported with HTTP 200 and code "-100".
                    callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
                }
            } else {
                // Any status besides 0 and 200, e.g. 401, fails with that status.
                callback.onException(new ApiException(httpcode, new Exception("http code = " + httpcode)));
            }
        }
    }
}
