/*
 * Runs children_mode on the api9 group with the passport id, four caller values and a fixed
 * string, then reports the synchronous result through the callback. Unlike the "A00000" calls,
 * success here means the parsed code is absent, empty or "0".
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

public final class ChildrenModeApi<T extends ApiResult> extends Api<T>
{
    public ChildrenModeApi(Class<T> cls)
    {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params)
    {
        // Exactly four params are needed. Null or another count fails with code 0 and nothing is
        // sent.
        if (params == null || params.length != 4) {
            callback.onException(new ApiException(0, new Exception("params list size should be 4")));
        } else {
            int apicode = nextRequestId();
            // The manager's api9 entry must be a TvApiGroup, or the cast throws
            // ClassCastException.
            JAPIGroup group = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();

            Vector<String> paramsVector = new Vector<String>(6);
            paramsVector.add(TVApiConfig.get().getPassportId());
            paramsVector.add(params[0]);
            // The fixed literal takes index 2, so params[1] to params[3] land at indexes 3 to 5
            // rather than next to params[0].
            paramsVector.add("TV_IQIYI");
            paramsVector.add(params[1]);
            paramsVector.add(params[2]);
            paramsVector.add(params[3]);

            JAPIResult jApiResult = new JAPIResult();
            group.callSync("children_mode", paramsVector, jApiResult);
            // The HTTP code is read before logging. Both steps use the same jApiResult, so the
            // order does not change either value.
            int httpcode = jApiResult.getHttpCode();
            logResult("ChildrenModeApi", apicode, jApiResult);

            if (httpcode == 0) {
                callback.onException(new ApiException(-50, new Exception("network error!")));
            } else if (httpcode == 200) {
                try {
                    T apiResult = parseResult(jApiResult.getResponse());
                    // A null code, "" and "0" all succeed. For example, code "A00000" counts as a
                    // failure here and yields ApiException(200, "A00000", ...), and a null result
                    // yields code "".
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
                    // JSON parse failures use code "-100" with the HTTP code kept.
                    callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
                }
            } else {
                // Other statuses fail with that status and no result code.
                callback.onException(new ApiException(httpcode, new Exception("http code = " + httpcode)));
            }
        }
    }
}
