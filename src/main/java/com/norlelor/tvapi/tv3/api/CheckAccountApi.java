/*
 * Runs the check_account call on the group taken from the manager's api5 entry. It takes the
 * caller's single value, adds agent type, passport id and src from TVApiConfig, signs that list
 * and appends the signature, then calls synchronously. The HTTP code and the parsed result code
 * decide whether the callback gets onSuccess or onException.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.log.TvApiLog;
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

public final class CheckAccountApi<T extends ApiResult> extends Api<T>
{
    public CheckAccountApi(Class<T> cls)
    {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params)
    {
        // Exactly one param is required. Null or any other length fails at once with code 0,
        // before the group is fetched or anything is sent.
        if (params == null || params.length != 1) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
        } else {
            JAPIGroup group = ((ApiGroup5) UniversalApiManager.getInstance().getApi5()).getGroup();
            String agenttype = TVApiConfig.get().getAgenttype();
            // Positions are fixed: 0 caller value, 1 agent type, 2 passport id, 3 src, 4
            // signature. Reordering the first four changes both the request and the signer's
            // input.
            Vector<String> paramsVector = new Vector<String>(5);
            paramsVector.add(params[0]);
            paramsVector.add(agenttype);
            paramsVector.add(TVApiConfig.get().getPassportId());
            paramsVector.add(TVApiConfig.get().getSrc());
            // signature over the parameters above, sent as the last parameter
            String qdsc = ApiSigner.sign(paramsVector);
            TvApiLog.log("CheckAccountApi", "qdsc=" + qdsc);
            // The add comes only after sign returns, so qdsc is never part of its own signed
            // input.
            paramsVector.add(qdsc);
            JAPIResult jApiResult = new JAPIResult();
            group.callSync("check_account", paramsVector, jApiResult);
            // The request id is drawn here, after callSync has returned, and serves only this log
            // entry.
            logResult("CheckAccountApi", nextRequestId(), jApiResult);

            int httpcode = jApiResult.getHttpCode();
            // An HTTP code of 0 means no status came back. It is reported as -50, which keeps it
            // apart from the code-0 parameter error above.
            if (httpcode == 0) {
                callback.onException(new ApiException(-50, new Exception("network error!")));
            } else if (httpcode == 200) {
                try {
                    T apiResult = parseResult(jApiResult.getResponse());
                    // Success needs a parsed result whose code is "A00000". For example, code
                    // "A00001" yields ApiException(200, "A00001", ...), while a null result yields
                    // code "".
                    if (apiResult == null || !"A00000".equals(apiResult.code)) {
                        String code = "";
                        if (apiResult != null) {
                            code = apiResult.code;
                        }
                        callback.onException(new ApiException(httpcode, code, new Exception("http code = " + httpcode)));
                    } else {
                        callback.onSuccess(apiResult);
                    }
                } catch (JSONException e2) {
                    // A JSONException thrown while parsing keeps the HTTP code and uses result
                    // code "-100".
                    callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
                }
            } else {
                // Any other status, e.g. 500, fails with that status and no result code.
                callback.onException(new ApiException(httpcode, new Exception("http code = " + httpcode)));
            }
        }
    }
}
