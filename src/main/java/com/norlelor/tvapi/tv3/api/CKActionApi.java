/*
 * Sends a "ck_action" request through the CK group with a timestamp, a derived suffix and a digest
 * signature, and reports the outcome to the callback. execute reads the clock once and uses that
 * value for the timestamp, the suffix and the signed text, so all three agree. HTTP 0 is a network
 * error, 200 is parsed and accepted only on "A00000", and other codes are HTTP failures. Logging
 * here goes straight to TvApiLog rather than through logResult.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.util.ArrayUtils;
import com.norlelor.tvapi.log.TvApiLog;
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

public final class CKActionApi<T extends ApiResult> extends Api<T> {
    private static final String TAG = "CKActionApi";

    public CKActionApi(Class<T> cls) {
        super(cls);
    }

    @Override
    final protected void execute(IApiCallback<T> tIApiCallback, String... args) {
        int code;
        // Four arguments are required: args[2] must parse as an int, and args[3] is sent as the
        // seventh parameter.
        if (args == null || args.length != 4) {
            tIApiCallback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }
        int id = nextRequestId();
        JAPIGroup mGroup = ((CkApi) UniversalApiManager.getInstance().getCkApi()).getGroup();
        Vector<String> params = new Vector(8);
        // This single clock read feeds the timestamp, the suffix and the signature below.
        long times = System.currentTimeMillis();
        params.add(args[0]);
        params.add(args[1]);
        params.add(String.valueOf(times));
        // Integer.valueOf throws NumberFormatException for a non-numeric args[2]. Nothing here
        // catches it, so it leaves execute instead of reaching the callback.
        params.add(String.valueOf(makeCkActionSuffix(times, Integer.valueOf(args[2]).intValue())));
        params.add(TVApiConfig.get().getPlatform());
        // The signed text joins args[0], args[1], the timestamp and the suffix with the fixed
        // strings. The suffix is recomputed from the same times and args[2], so it equals the
        // fourth parameter.
        params.add(ArrayUtils.digest(args[0] + "_SIGN_KEY_PLACEHOLDER_" + args[1] + "_" + times + "_" + makeCkActionSuffix(times, Integer.valueOf(args[2]).intValue()) + "_APP_ID_PLACEHOLDER"));
        params.add(args[3]);
        params.add(TVApiConfig.get().getPassportId());
        params.add(TVApiConfig.get().getFingerPrintString());
        JAPIResult result = new JAPIResult();
        mGroup.callSync("ck_action", params, result);
        code = result.getHttpCode();
        TvApiLog.log("CKActionApi id=" + id, "url-" + result.getUrl());
        TvApiLog.log("CKActionApi id=" + id, "response-" + result.getResponse());
        if (code == 0) {
            tIApiCallback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (code == 200) {
            try {
                T ck = parseResult(result.getResponse());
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

    // Leading two digits of the timestamp times its last three digits, plus 100 and the given offset.
    private static String makeCkActionSuffix(long time, int rand) {
        // Example: time 12345 has five digits, so it is divided by 10^3, giving 12; 12345 % 1000
        // is 345; 12 * 345 + 100 + 7 gives 4247 when rand is 7. For a 13-digit millisecond time
        // the product is at most 99 * 999, so it fits in an int.
        return String.valueOf((((int) (time / Math.pow(10.0d, (double) (String.valueOf(time).length() - 2)))) * ((int) (time % 1000L))) + 100 + rand);
    }
}
