/*
 * Calls the subscription group's "cancelCollectForAnonymity" endpoint and reports the outcome
 * through the callback. execute passes its four arguments in order, then a digest of args[2] and
 * the current agent type. HTTP 0 is a network error, and HTTP 200 is parsed and accepted only when
 * the body code is "A00000". Any other code is reported as an HTTP failure, and a JSONException
 * during parsing becomes code "-100".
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

public final class CancelCollectAnonymityApi<T extends ApiResult> extends Api<T> {
    public CancelCollectAnonymityApi(Class<T> cls) {
        super(cls);
    }

    @Override
    final protected void execute(IApiCallback<T> tIApiCallback, String... args) {
        int code;
        // A null array or a count other than four fails with code 0 before an id is drawn.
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
        // The fifth parameter is the digest of args[2], so that argument is sent both plain and
        // digested; changing args[2] changes both.
        params.add(ArrayUtils.digest(args[2]));
        params.add(curAgentType);
        JAPIResult result = new JAPIResult();
        mGroup.callSync("cancelCollectForAnonymity", params, result);
        logResult("CancelCollectAnonymityApi", id, result);
        code = result.getHttpCode();
        if (code == 0) {
            tIApiCallback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (code == 200) {
            try {
                T cancel = parseResult(result.getResponse());
                // Any body code other than "A00000", null included, fails with that code, or ""
                // when parsing gave nothing.
                if (cancel == null || !"A00000".equals(cancel.code)) {
                    tIApiCallback.onException(new ApiException(code, cancel != null ? cancel.code : "", new Exception("http code = " + code)));
                    return;
                }
                tIApiCallback.onSuccess(cancel);
            } catch (JSONException e) {
                // Parse failures keep HTTP code 200 and carry "-100" as the body code.
                tIApiCallback.onException(new ApiException(code, "-100", new Exception("json parse error!")));
            }
        } else {
            tIApiCallback.onException(new ApiException(code, new Exception("http code = " + code)));
        }
    }
}
