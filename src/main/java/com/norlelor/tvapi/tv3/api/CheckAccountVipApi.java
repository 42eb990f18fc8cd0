/*
 * Runs check_account_api on the api5 group with three caller values, two of which are signed
 * together. On success it builds the result by hand from the raw JSON rather than through
 * parseResult. Two response codes count as success. The result carries the caller's second value
 * as its agent type, alongside the response's data and sign fields.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.norlelor.tvapi.util.ArrayUtils;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiGroup5;
import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.tvapi.tv3.sign.ApiSigner;
import com.norlelor.tvapi.tv3.result.CheckAccountVipResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class CheckAccountVipApi<T extends ApiResult> extends Api<T>
{
    public CheckAccountVipApi(Class<T> cls)
    {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params)
    {
        // Three params are required. params[0] and params[1] are signed and params[2] is sent
        // last. Null or another length fails with code 0.
        if (params == null || params.length != 3) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
        } else {
            // The request id is drawn before the call, so the id is used up even when the network
            // later fails.
            int apicode = nextRequestId();
            JAPIGroup group = ((ApiGroup5) UniversalApiManager.getInstance().getApi5()).getGroup();
            Vector<String> paramsVector = new Vector<String>(5);
            paramsVector.add(params[0]);
            paramsVector.add(params[1]);
            // The signature covers only the first two values and sits right after them. For
            // example, params (a, b, c) produce [a, b, sign(a, b), passportId, c].
            paramsVector.add(ApiSigner.sign(params[0], params[1]));
            paramsVector.add(TVApiConfig.get().getPassportId());
            paramsVector.add(params[2]);
            JAPIResult jApiResult = new JAPIResult();
            group.callSync("check_account_api", paramsVector, jApiResult);
            logResult("CheckAccountVipApi", apicode, jApiResult);

            int httpcode = jApiResult.getHttpCode();
            if (httpcode == 0) {
                callback.onException(new ApiException(-50, new Exception("network error!")));
            } else if (httpcode == 200) {
                try {
                	// If ArrayUtils.isEmpty reports the one-element array as empty, no parse is
                	// tried and the "-100" branch below is taken.
                	if (!ArrayUtils.isEmpty(new String[]{jApiResult.getResponse()})) {
                	    // OrderedField keeps the JSON keys in the order they appear in the
                	    // response.
                	    JSONObject jsonObject = JSON.parseObject(jApiResult.getResponse(), Feature.OrderedField);
                	    if (jsonObject != null) {
                	        String code = jsonObject.getString("code");
                		    // Both "A00000" and "Q00305" lead to onSuccess. Any other code,
                		    // including a missing one read as null, goes to onException carrying
                		    // that code.
                		    if ("A00000".equals(code) || "Q00305".equals(code)) {
                                // The object is a CheckAccountVipResult whatever T is. It is
                                // handed over through a raw IApiCallback cast, so the callback
                                // receives this class even if T names another type.
                                CheckAccountVipResult checkAccountVipResult = new CheckAccountVipResult();
                                checkAccountVipResult.code = code;
                                // The agent type here comes from params[1], not from TVApiConfig.
                                checkAccountVipResult.agenttype = params[1];
                                checkAccountVipResult.data = jsonObject.getString("data");
                                checkAccountVipResult.sign = jsonObject.getString("sign");
                                ((IApiCallback) callback).onSuccess(checkAccountVipResult);
                            } else {
                                callback.onException(new ApiException(httpcode, code, new Exception("http code = " + httpcode)));
                            }
                		} else {
                		    // A null parse result is reported the same way as an empty response or
                		    // a JSONException: the HTTP code plus "-100".
                		    callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
                		}
                    } else {
                        callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
                    }
                } catch (JSONException e2) {
                    callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
                }
            } else {
                callback.onException(new ApiException(httpcode, new Exception("http code = " + httpcode)));
            }
        }
    }
}
