/*
 * Builds an eleven-value "tv_show" request for the group returned by getApi14. The values come
 * from five caller params, TVApiConfig values, a language and region pair chosen by platform, and
 * the man id from the register data cache. The call is synchronous and logged. Success needs
 * status 200 and result code "A00000", and every other outcome reaches onException.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiGroup14;
import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class TVShowActVipApi<T extends ApiResult> extends Api<T> {
    public TVShowActVipApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params) {
        // Exactly five params are required, and anything else fails with code 0 before any network
        // call.
        if (params == null || params.length != 5) {
            callback.onException(new ApiException(0, new Exception("params length should be one")));
            return;
        }
        int thisId = nextRequestId();
        JAPIGroup jpg = ((ApiGroup14) UniversalApiManager.getInstance().getApi14()).getGroup();
        TVApiConfig config = TVApiConfig.get();
        // Eight is only the initial capacity, and the Vector grows to hold the eleven values added
        // below.
        Vector<String> vector = new Vector(8);
        vector.add(params[0]);
        vector.add(params[1]);
        vector.add(config.getPassportId());
        vector.add(config.getApkVersion());
        // The pair is language then region: "zh_TW" and "tw" on the TW platform, otherwise "zh_CN"
        // and "cn". Both slots are always filled, so the later positions never shift.
        if (PlatformManager.isTWPlatform()) {
            vector.add("zh_TW");
            vector.add("tw");
        } else {
            vector.add("zh_CN");
            vector.add("cn");
        }
        vector.add(config.getUuid());
        // The man id is converted to text because every request value is a string.
        vector.add(String.valueOf(ApiDataCache.getRegisterDataCache().getManId()));
        // params[2] to params[4] take the last three positions, after the device values.
        vector.add(params[2]);
        vector.add(params[3]);
        vector.add(params[4]);
        JAPIResult jresult = new JAPIResult();
        jpg.callSync("tv_show", vector, jresult);
        logResult("TVShowActVipApi", thisId, jresult);
        int httpcode = jresult.getHttpCode();
        if (httpcode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpcode == 200) {
            try {
                T result = parseResult(jresult.getResponse());
                // Only "A00000" succeeds. A null result or any other code fails with that code, or
                // with "" when nothing was parsed.
                if (result == null || !"A00000".equals(result.code)) {
                    callback.onException(new ApiException(httpcode, result != null ? result.code : "", new Exception("http code = " + httpcode)));
                    return;
                }
                callback.onSuccess(result);
            } catch (JSONException e) {
                // Unparsable JSON is reported as "-100" with the status.
                callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
            }
        } else {
            callback.onException(new ApiException(httpcode, new Exception("http code = " + httpcode)));
        }
    }
}
