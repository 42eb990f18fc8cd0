/*
 * Sends the "renew_cookie" operation of the api5 group synchronously and reports one outcome to
 * the callback. The request carries three caller values plus the passport id, agent type and
 * source from TVApiConfig. Success needs HTTP 200 and a parsed code of "A00000"; unlike the search
 * calls, nothing is written to the record log.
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

/**
 * 续期登录 cookie
 */
final public class RenewCookieApi<T extends ApiResult> extends Api<T> {

    public RenewCookieApi(Class<T> tClass) {
        super(tClass);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params) {
        // Exactly three values are required; other lengths fail with code 0 before any request is
        // made.
        if (params == null || params.length != 3) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        JAPIGroup api = ((ApiGroup5) UniversalApiManager.getInstance().getApi5()).getGroup();
        String agenttype = TVApiConfig.get().getAgenttype();
        // Entry order sent: the three caller values, then passport id, agent type and source, six
        // in all.
        Vector<String> vecParams = new Vector<String>(6);
        vecParams.add(params[0]);
        vecParams.add(params[1]);
        vecParams.add(params[2]);
        vecParams.add(TVApiConfig.get().getPassportId());
        vecParams.add(agenttype);
        vecParams.add(TVApiConfig.get().getSrc());

        JAPIResult result = new JAPIResult();
        api.callSync("renew_cookie", vecParams, result);

        int httpcode = result.getHttpCode();

        // HTTP code 0 means no response came back and maps to -50.
        if (httpcode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
            return;
        }

        if (httpcode == 200) {
            try {
                T t = parseResult(result.getResponse());
                // Here a null or empty code is a failure: only "A00000" passes, so a reply with
                // code "0" goes to onException with code "0".
                if (t != null && "A00000".equals(t.code)) {
                    callback.onSuccess(t);
                } else {
                    callback.onException(new ApiException(httpcode, t != null ? t.code : "", new Exception("http code = " + httpcode)));
                }
            } catch (JSONException e) {
                // Unparsable JSON is reported with code "-100".
                callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
            }
        } else {
            callback.onException(new ApiException(httpcode, new Exception("http code = " + httpcode)));
        }
    }
}
