/*
 * Logs in with an access token through the passport group's "accesstoken_login" endpoint and
 * reports the outcome only through the callback. execute checks for exactly two arguments, builds
 * a seven-item parameter vector from those arguments and TVApiConfig values, makes the call, and
 * sorts the result by HTTP code. Code 0 becomes a network error, 200 is parsed and accepted only
 * when the body's code is "A00000", and any other code is passed on as an HTTP failure.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.universal.PassportApi;
import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class AccessTokenLoginApi<T extends ApiResult> extends Api<T> {
    public AccessTokenLoginApi(Class<T> cls) {
        super(cls);
    }

    @Override
    final protected void execute(IApiCallback<T> tIApiCallback, String... args) {
        int code;
        // A null or wrongly sized argument array fails through the callback with code 0 before a
        // request id is drawn or any call is made.
        if (args == null || args.length != 2) {
            tIApiCallback.onException(new ApiException(0, new Exception("params size should be 2")));
            return;
        }
        int id = nextRequestId();
        JAPIGroup mGroup = ((PassportApi) UniversalApiManager.getInstance().getPassportApi()).getGroup();
        String curAgentType = TVApiConfig.get().getAgenttype();
        String src = TVApiConfig.get().getSrc();
        // Order matters: args[0] goes first and args[1] last, with agent type, a DVB-dependent
        // value, APK version, passport id and src in between.
        Vector<String> params = new Vector(7);
        params.add(args[0]);
        params.add(curAgentType);
        // DVB builds send the fixed "280" in the third slot, and other builds repeat the agent
        // type there.
        if (TVApiConfig.get().isDVBProject()) {
            params.add("280");
        } else {
            params.add(curAgentType);
        }
        params.add(TVApiConfig.get().getApkVersion());
        params.add(TVApiConfig.get().getPassportId());
        params.add(src);
        params.add(args[1]);
        JAPIResult result = new JAPIResult();
        mGroup.callSync("accesstoken_login", params, result);
        logResult("AccessTokenLoginApi", id, result);
        code = result.getHttpCode();
        if (code == 0) {
            tIApiCallback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (code == 200) {
            try {
                T apiResult = parseResult(result.getResponse());
                // A parsed body whose code is anything but "A00000", including null, is an error
                // carrying that code, or "" when parsing gave null.
                if (apiResult == null || !"A00000".equals(apiResult.code)) {
                    tIApiCallback.onException(new ApiException(code, apiResult != null ? apiResult.code : "", new Exception("http code = " + code)));
                    return;
                }
                tIApiCallback.onSuccess(apiResult);
            } catch (JSONException e) {
                // A body that fastjson cannot parse is reported with HTTP 200 and the code "-100".
                tIApiCallback.onException(new ApiException(code, "-100", new Exception("json parse error!")));
            }
        } else {
            tIApiCallback.onException(new ApiException(code, new Exception("http code = " + code)));
        }
    }
}
