/*
 * Checks VIP status through the "cmonitor_vip" operation of the api7 group. The caller's single
 * value is sent with the agent type, a signature of that value and agent type, the passport id and
 * the source. The list then goes through ApiSigner.prepareParams before the call. A 200 reply is
 * read field by field into a SecureCheckVipResult rather than through parseResult, keeping the
 * signature and the raw data string. Only code "A00000" counts as success, and error reports carry
 * the request URL.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.norlelor.tvapi.log.TvApiLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiGroup7;
import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.tvapi.tv3.sign.ApiSigner;
import com.norlelor.tvapi.tv3.result.SecureCheckVipResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class SecureCheckVipApi<T extends ApiResult> extends Api<T> {

    public SecureCheckVipApi(Class<T> tClass) {
        super(tClass);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params) {
        if (params == null || params.length != 1) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        int id = nextRequestId();

        JAPIGroup api = ((ApiGroup7) UniversalApiManager.getInstance().getApi7()).getGroup();
        String agenttype = TVApiConfig.get().getAgenttype();
        Vector<String> vecParams = new Vector<String>(5);
        vecParams.add(params[0]);
        vecParams.add(agenttype);
        // Signed from the caller value and agent type only, so the passport id and source added
        // afterwards are not part of the signature input.
        String sign = ApiSigner.sign(params[0], agenttype);
        vecParams.add(sign);
        vecParams.add(TVApiConfig.get().getPassportId());
        vecParams.add(TVApiConfig.get().getSrc());
        // Called once the list is complete, so it sees all five entries in their final order.
        ApiSigner.prepareParams(vecParams);
        TvApiLog.log("SecureCheckVipApi", "sign=" + sign);

        JAPIResult result = new JAPIResult();
        api.callSync("cmonitor_vip", vecParams, result);

        logResult("SecureCheckVipApi", id, result);

        int httpcode = result.getHttpCode();
        if (httpcode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
            return;
        }

        if (httpcode == 200) {
            try {
                SecureCheckVipResult t = new SecureCheckVipResult();
                // OrderedField keeps the JSON fields in document order; "data" is stored as its
                // JSON text in dataString instead of being mapped to an object.
                JSONObject jsonObj = JSON.parseObject(result.getResponse(), Feature.OrderedField);
                t.code = jsonObj.getString("code");
                t.msg = jsonObj.getString("msg");
                t.sign = jsonObj.getString("sign");
                t.dataString = jsonObj.getString("data");
                // The agent type used for the request is stored with the result for the caller.
                t.agenttype = agenttype;

                // A null code counts as a failure; the callback is used raw because the result
                // built here is a SecureCheckVipResult, not T.
                if (t.code != null && t.code.equals("A00000")) {
                    ((IApiCallback) callback).onSuccess(t);
                } else
                    callback.onException(new ApiException(httpcode, t.code, result.getUrl(), new Exception("http code = " + httpcode)));
            } catch (JSONException e) {
                // Parse errors become code "-100", with the URL kept.
                callback.onException(new ApiException(httpcode, "-100", result.getUrl(), new Exception("json parse error!")));
            }
        } else {
            // Non-200 replies carry an empty server code and the URL.
            callback.onException(new ApiException(httpcode, "", result.getUrl(), new Exception("http code = " + httpcode)));
        }
    }

}
