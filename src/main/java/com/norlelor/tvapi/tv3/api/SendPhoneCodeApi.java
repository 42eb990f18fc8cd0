/*
 * Asks for a phone verification code through the "send_phone_code_vcode" operation of the api5
 * group. Four caller values are combined with config values into eight entries, and the phone
 * number is encrypted with the agent type. A signature over the full list is appended as the ninth
 * entry. The reply succeeds only with HTTP 200 and code "A00000".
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
import com.norlelor.tvapi.tv3.sign.ApiSigner;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class SendPhoneCodeApi<T extends ApiResult> extends Api<T> {

    public SendPhoneCodeApi(Class<T> tClass) {
        super(tClass);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params) {
        // Exactly four values are required; other lengths fail with code 0.
        if (params == null || params.length != 4) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        JAPIGroup api = ((ApiGroup5) UniversalApiManager.getInstance().getApi5()).getGroup();
        String agenttype = TVApiConfig.get().getAgenttype();

        Vector<String> vecParams = new Vector<String>(9);
        vecParams.add(params[0]);
        // params[1] is sent only in encrypted form, keyed by the agent type.
        String phone = ApiSigner.encrypt(params[1], agenttype);
        vecParams.add(phone);
        // A fixed "5" sits between the encrypted phone number and params[2].
        vecParams.add("5");
        vecParams.add(params[2]);
        vecParams.add(agenttype);
        vecParams.add(TVApiConfig.get().getPassportId());
        vecParams.add(TVApiConfig.get().getSrc());
        vecParams.add(params[3]);
        // Computed over all eight entries before being appended, so any new entry must be added
        // above this line to be covered by the signature.
        String sign = ApiSigner.sign(vecParams);
        vecParams.add(sign);

        JAPIResult result = new JAPIResult();
        api.callSync("send_phone_code_vcode", vecParams, result);

        // The request id is taken only at logging time, after the call has finished.
        logResult("SendPhoneCodeApi", nextRequestId(), result);

        int httpcode = result.getHttpCode();
        if (httpcode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
            return;
        }

        if (httpcode == 200) {
            try {
                T t = parseResult(result.getResponse());
                // A null code or any code other than "A00000" is a failure reported with that
                // code.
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
