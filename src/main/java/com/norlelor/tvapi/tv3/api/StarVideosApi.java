/*
 * Requests "star_videos" from the group returned by getApi9. The request holds exactly four caller
 * params followed by the DRM enable flag from the register data cache, as text. The call runs
 * synchronously and is logged under the tag "StarVidoesApi". The status and result code are then
 * mapped to a single callback. Success needs status 200 and a result code that is null, empty or
 * "0".
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.TvApiGroup;
import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class StarVideosApi<T extends ApiResult> extends Api<T> {
    public StarVideosApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params) {
        // Exactly four params are accepted, and anything else fails with code 0 before any network
        // call.
        if (params == null || params.length != 4) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }
        int thisId = nextRequestId();
        JAPIGroup japiGroup = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();
        Vector<String> pPostParameters = new Vector(5);
        pPostParameters.add(params[0]);
        pPostParameters.add(params[1]);
        pPostParameters.add(params[2]);
        pPostParameters.add(params[3]);
        // The flag is read from the cache on every call and is converted with String.valueOf,
        // because all request values are strings.
        pPostParameters.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
        JAPIResult jr = new JAPIResult();
        japiGroup.callSync("star_videos", pPostParameters, jr);
        int httpCode = jr.getHttpCode();
        logResult("StarVidoesApi", thisId, jr);
        if (httpCode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpCode == 200) {
            try {
                T apiResult = parseResult(jr.getResponse());
                // Example: a missing code or "0" goes to onSuccess, while "A00000" or "E1" goes to
                // onException with that code.
                if (apiResult == null || !((apiResult.code == null || apiResult.code.isEmpty() || apiResult.code.equals("0")))) {
                    callback.onException(new ApiException(httpCode, apiResult != null ? apiResult.code : "", new Exception("http code = " + httpCode)));
                } else {
                    callback.onSuccess(apiResult);
                }
            } catch (JSONException e) {
                // Invalid JSON is reported as "-100" with the HTTP status.
                callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }
}
