/*
 * Queries a user's coupons through the "search_user_coupons" operation of the api11 group. The
 * single caller value is sent as is, and the result is logged under a new request id. Success
 * needs HTTP 200 and a parsed code of "A00000"; failures are reported to the callback only,
 * without the record log.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiGroup11;
import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class SearchCouponsApi<T extends ApiResult> extends Api<T> {

    public SearchCouponsApi(Class<T> tClass) {
        super(tClass);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params) {
        // Exactly one value is required.
        if (params == null || params.length != 1) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        int id = nextRequestId();
        JAPIGroup api = ((ApiGroup11) UniversalApiManager.getInstance().getApi11()).getGroup();

        Vector<String> vecParams = new Vector<String>(1);
        vecParams.add(params[0]);

        JAPIResult result = new JAPIResult();
        api.callSync("search_user_coupons", vecParams, result);

        int httpcode = result.getHttpCode();
        logResult("SearchCouponsApi", id, result);
        // No HTTP reply (code 0) is reported as -50.
        if (httpcode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
            return;
        }

        if (httpcode == 200) {
            try {
                T t = parseResult(result.getResponse());
                // A null parse or any code other than "A00000", null included, ends in onException
                // with that code or an empty one.
                if (t != null && "A00000".equals(t.code)) {
                    callback.onSuccess(t);
                } else {
                    callback.onException(new ApiException(httpcode, t != null ? t.code : "", new Exception("http code = " + httpcode)));
                }
            } catch (JSONException e) {
                // Bad JSON gives code "-100".
                callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
            }
        } else {
            callback.onException(new ApiException(httpcode, new Exception("http code = " + httpcode)));
        }
    }
}
