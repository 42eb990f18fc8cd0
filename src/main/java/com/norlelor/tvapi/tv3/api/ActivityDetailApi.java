/*
 * Fetches activity detail through the "activitydetail" endpoint of the group returned by getApi9,
 * handing the outcome to the callback. execute requires three arguments and sends them with the
 * passport id inserted second. HTTP 0 maps to a network error, HTTP 200 to a parse step, and any
 * other code to an HTTP failure. Unlike the "A00000" checks in the passport and CK calls, success
 * here means the body code is null, empty or "0".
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

public final class ActivityDetailApi<T extends ApiResult> extends Api<T> {
    public ActivityDetailApi(Class<T> cls) {
        super(cls);
    }

    @Override
    final protected void execute(IApiCallback<T> tIApiCallback, String... args) {
        int code;
        // A null array or a count other than three fails with code 0 before any id is drawn or
        // call is made.
        if (args == null || args.length != 3) {
            tIApiCallback.onException(new ApiException(0, new Exception("params list size should be 3")));
            return;
        }
        int id = nextRequestId();
        JAPIGroup mGroup = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();
        // Order sent: args[0], passport id, args[1], args[2].
        Vector<String> params = new Vector(4);
        params.add(args[0]);
        params.add(TVApiConfig.get().getPassportId());
        params.add(args[1]);
        params.add(args[2]);
        JAPIResult result = new JAPIResult();
        mGroup.callSync("activitydetail", params, result);
        code = result.getHttpCode();
        logResult("ActivityDetailApi", id, result);
        if (code == 0) {
            tIApiCallback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (code == 200) {
            try {
                T detail = parseResult(result.getResponse());
                // A body passes when its code is null, "" or "0". For example, a body code of
                // "A00000" is rejected here, and that code is attached to the exception.
                if (detail == null || (detail.code != null && !detail.code.isEmpty() && !detail.code.equals("0"))) {
                    tIApiCallback.onException(new ApiException(code, detail != null ? detail.code : "", new Exception("http code = " + code)));
                    return;
                }
                tIApiCallback.onSuccess(detail);
            } catch (JSONException e) {
                // Parse failures keep the HTTP code 200 but carry "-100" as the body code.
                tIApiCallback.onException(new ApiException(code, "-100", new Exception("json parse error!")));
            }
        } else {
            tIApiCallback.onException(new ApiException(code, new Exception("http code = " + code)));
        }
    }
}
