/*
 * Sends a "ck_live" request through the CK group, signed with a digest over args[0] and the
 * current time, and reports the outcome to the callback. execute takes three arguments and mixes
 * them with the passport id, APK version, platform and fingerprint from TVApiConfig. HTTP 0 is
 * treated as a network error, HTTP 200 as success only when the parsed code is "A00000", and other
 * codes as HTTP failures.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.util.ArrayUtils;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.universal.CkApi;
import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class CKLiveApi<T extends ApiResult> extends Api<T> {
    public CKLiveApi(Class<T> cls) {
        super(cls);
    }

    @Override
    final protected void execute(IApiCallback<T> tIApiCallback, String... args) {
        int code;
        // A null array or any count other than three fails with code 0 before a request is made.
        if (args == null || args.length != 3) {
            tIApiCallback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }
        int id = nextRequestId();
        JAPIGroup mGroup = ((CkApi) UniversalApiManager.getInstance().getCkApi()).getGroup();
        Vector<String> params = new Vector(9);
        params.add(args[0]);
        // The time is captured once as a string, so the value sent second and the value inside the
        // signature are identical.
        String curTime = String.valueOf(System.currentTimeMillis());
        params.add(curTime);
        params.add(TVApiConfig.get().getPassportId());
        params.add(args[1]);
        params.add(TVApiConfig.get().getApkVersion());
        params.add(TVApiConfig.get().getPlatform());
        // Only args[0] and the time are signed; args[1], args[2] and the config values are sent
        // outside the digest.
        params.add(ArrayUtils.digest(args[0] + "_SIGN_KEY_PLACEHOLDER_" + curTime + "_APP_ID_PLACEHOLDER"));
        params.add(args[2]);
        params.add(TVApiConfig.get().getFingerPrintString());
        JAPIResult result = new JAPIResult();
        mGroup.callSync("ck_live", params, result);
        code = result.getHttpCode();
        logResult("CKLiveApi", id, result);
        if (code == 0) {
            tIApiCallback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (code == 200) {
            try {
                T ck = parseResult(result.getResponse());
                // A null body or any code other than "A00000" fails with that code, or "" when
                // nothing parsed.
                if (ck == null || !"A00000".equals(ck.code)) {
                    tIApiCallback.onException(new ApiException(code, ck != null ? ck.code : "", new Exception("http code = " + code)));
                    return;
                }
                tIApiCallback.onSuccess(ck);
            } catch (JSONException e) {
                tIApiCallback.onException(new ApiException(code, "-100", new Exception("json parse error!")));
            }
        } else {
            tIApiCallback.onException(new ApiException(code, new Exception("http code = " + code)));
        }
    }
}
