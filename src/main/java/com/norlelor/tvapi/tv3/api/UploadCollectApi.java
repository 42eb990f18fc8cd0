/*
 * Calls the "uploadCollect" endpoint of the subscription group and reports the outcome through the
 * callback. The four caller arguments go out in order, followed by the digest of args[2] and the
 * agent type, six parameters in all. HTTP code 0 is a network error, 200 leads to parsing that
 * accepts only the body code "A00000", and any other code is an HTTP failure. A JSONException
 * becomes code "-100".
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.util.ArrayUtils;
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

public final class UploadCollectApi<T extends ApiResult> extends Api<T> {
    public UploadCollectApi(Class<T> cls) {
        super(cls);
    }

    @Override
    final protected void execute(IApiCallback<T> tIApiCallback, String... args) {
        int code;
        // Fails with code 0 for a null array or any count other than four, before any request id
        // or call.
        if (args == null || args.length != 4) {
            tIApiCallback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }
        int id = nextRequestId();
        JAPIGroup mGroup = ((SubscriptionApi) UniversalApiManager.getInstance().getSubscriptionApi()).getGroup();
        Vector<String> params = new Vector(6);
        String curAgentType = TVApiConfig.get().getAgenttype();
        params.add(args[0]);
        params.add(args[1]);
        params.add(args[2]);
        params.add(args[3]);
        // This digest covers only args[2], which also goes out plain as the third parameter.
        params.add(ArrayUtils.digest(args[2]));
        params.add(curAgentType);
        JAPIResult result = new JAPIResult();
        mGroup.callSync("uploadCollect", params, result);
        logResult("UploadCollectApi", id, result);
        code = result.getHttpCode();
        if (code == 0) {
            tIApiCallback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (code == 200) {
            try {
                T collect = parseResult(result.getResponse());
                // A null result or any code other than "A00000" fails, carrying the body's code or
                // "".
                if (collect == null || !"A00000".equals(collect.code)) {
                    tIApiCallback.onException(new ApiException(code, collect != null ? collect.code : "", new Exception("http code = " + code)));
                    return;
                }
                tIApiCallback.onSuccess(collect);
            } catch (JSONException e) {
                // Unparseable bodies keep HTTP 200 and report "-100".
                tIApiCallback.onException(new ApiException(code, "-100", new Exception("json parse error!")));
            }
        } else {
            tIApiCallback.onException(new ApiException(code, new Exception("http code = " + code)));
        }
    }
}
