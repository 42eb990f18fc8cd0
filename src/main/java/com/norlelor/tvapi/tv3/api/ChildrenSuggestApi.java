/*
 * Sends one caller value to the api9 group's children_suggest call and maps the synchronous result
 * to the callback. HTTP 0 becomes -50. For HTTP 200, success is a parsed result whose code is
 * null, empty or "0". Other statuses fail with the status itself.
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

public final class ChildrenSuggestApi<T extends ApiResult> extends Api<T>
{
    public ChildrenSuggestApi(Class<T> cls)
    {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params)
    {
        // Only one param is accepted. Null or any other count fails with code 0.
        if (params == null || params.length != 1) {
            callback.onException(new ApiException(0, new Exception("params list size should be 1")));
        } else {
            int apicode = nextRequestId();
            // Casting the api9 entry assumes it is a TvApiGroup; any other type throws
            // ClassCastException.
            JAPIGroup group = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();
            // The request holds just the caller's value, with no agent type or passport id added.
            Vector<String> paramsVector = new Vector<String>(1);
            paramsVector.add(params[0]);

            JAPIResult jApiResult = new JAPIResult();
            group.callSync("children_suggest", paramsVector, jApiResult);
            int httpcode = jApiResult.getHttpCode();
            logResult("ChildrenSuggestApi", apicode, jApiResult);

            if (httpcode == 0) {
                // No HTTP status (code 0) is mapped to -50.
                callback.onException(new ApiException(-50, new Exception("network error!")));
            } else if (httpcode == 200) {
                try {
                    T apiResult = parseResult(jApiResult.getResponse());
                    // Code "0", "" or null succeeds. Any other code, e.g. "A00000", fails with
                    // that code, and a null result fails with "".
                    if (apiResult == null || !(apiResult.code == null || apiResult.code.isEmpty() || apiResult.code.equals("0"))) {
                        String code = "";
                        if (apiResult != null) {
                            code = apiResult.code;
                        }
                        callback.onException(new ApiException(httpcode, code, new Exception("http code = " + httpcode)));
                    } else {
                        callback.onSuccess(apiResult);
                    }
                } catch (JSONException e2) {
                    // A JSONException from parsing gives code "-100".
                    callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
                }
            } else {
                // Other statuses, e.g. 500, are passed straight into the exception.
                callback.onException(new ApiException(httpcode, new Exception("http code = " + httpcode)));
            }
        }
    }
}
