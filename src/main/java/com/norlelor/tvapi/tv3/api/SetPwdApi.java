/*
 * Sends a password change to the "set_pwd" call of the group returned by getApi5 and reports the
 * outcome through the callback. execute needs exactly three params. params[0] is sent first.
 * params[1], the current password, is encrypted with the agent type before sending. params[2], the
 * new password, is sent as given. A signature over the values before it is appended last, the call
 * runs synchronously, and then the HTTP status and the parsed result code decide between onSuccess
 * and onException.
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

public final class SetPwdApi<T extends ApiResult> extends Api<T> {
    public SetPwdApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params) {
        // A null array or any other count is rejected with code 0 before any network call is made.
        if (params == null || params.length != 3) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }
        ApiGroup5 group = (ApiGroup5) UniversalApiManager.getInstance().getApi5();
        JAPIGroup japiGroup = group.getGroup();
        String bh = TVApiConfig.get().getAgenttype();
        String curPwd = params[1];
        String newPwd = params[2];
        // The values are positional: params[0], encrypted current password, new password, source,
        // agent type, then the signature. The capacity of 6 matches that count.
        Vector<String> pPostParameters = new Vector(6);
        pPostParameters.add(params[0]);
        pPostParameters.add(ApiSigner.encrypt(curPwd, bh));
        pPostParameters.add(newPwd);
        pPostParameters.add(TVApiConfig.get().getSrc());
        pPostParameters.add(bh);
        // sign is given the vector holding the five values already added, so the signature is
        // computed from them and has to be appended after them.
        pPostParameters.add(ApiSigner.sign(pPostParameters));
        JAPIResult jr = new JAPIResult();
        japiGroup.callSync("set_pwd", pPostParameters, jr);
        int httpCode = jr.getHttpCode();
        // A zero status is treated as no response at all and is reported as -50.
        if (httpCode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpCode == 200) {
            try {
                T apiResult = parseResult(jr.getResponse());
                // Only the result code "A00000" counts as success. A null parse result or any
                // other code goes to onException with that code, or with "" when nothing was
                // parsed.
                if (apiResult == null || !"A00000".equals(apiResult.code)) {
                    callback.onException(new ApiException(httpCode, apiResult != null ? apiResult.code : "", new Exception("http code = " + httpCode)));
                    return;
                }
                callback.onSuccess(apiResult);
            } catch (JSONException e) {
                callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }
}
