/*
 * Runs a named call of one api group synchronously and reports the outcome through a single
 * callback. The caller's values pass through values, then the group's JAPIGroup fills the named
 * template and performs the request. The http code and the parsed answer code then choose between
 * onSuccess and onException. Subclasses change what is sent by overriding values, and may wrap
 * parseResult or the callback, as the ITVApi fields and RegisterApi do.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.log.TVApiRecordLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiGroup;
import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Arrays;
import java.util.Vector;

/**
 * A call whose caller values fill the url template as they are. Success is an answer code that is empty or "0",
 * or for the passport calls "A00000".
 */
public class CommonApi<T extends ApiResult> extends Api<T> {
    public enum Group {
        TV, PAGE, PASSPORT, VIP, ACTIVITY;

        /**
         * Resolves the group from the manager on every call instead of caching it; TV, and any
         * constant without its own case, falls to the default branch and uses getApi9.
         */
        ApiGroup get() {
            UniversalApiManager manager = UniversalApiManager.getInstance();
            switch (this) {
                case PAGE:
                    return manager.getPageApi();
                case PASSPORT:
                    return manager.getApi5();
                case VIP:
                    return manager.getApi6();
                case ACTIVITY:
                    return manager.getApi8();
                default:
                    return manager.getApi9();
            }
        }
    }

    private final Group mGroup;
    private final String mName;
    private final String mSuccessCode;

    public CommonApi(Class<T> resultClass, Group group, String name) {
        // PASSPORT and VIP calls get "A00000" as their only success code. The other groups pass
        // null, which makes isSuccess use the null, empty or "0" test instead.
        this(resultClass, group, name, group == Group.PASSPORT || group == Group.VIP ? "A00000" : null);
    }

    private CommonApi(Class<T> resultClass, Group group, String name, String successCode) {
        super(resultClass);
        mGroup = group;
        mName = name;
        mSuccessCode = successCode;
    }

    @Override
    protected void execute(IApiCallback<T> callback, String... params) {
        int id = nextRequestId();
        // A null params array becomes an empty one before values sees it, so values overrides
        // never receive null, though a short array still makes their indexing fail.
        Vector<String> values = new Vector<String>(Arrays.asList(values(params == null ? new String[0] : params)));
        JAPIResult result = new JAPIResult();
        // The result is read right after callSync, so the callback fires on the thread that runs
        // execute.
        mGroup.get().getGroup().callSync(mName, values, result);
        logResult(mName, id, result);
        int httpCode = result.getHttpCode();
        // An http code of 0 is taken as no answer at all and is reported with code "-50".
        if (httpCode == 0) {
            TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
            callback.onException(new ApiException(-50, "-50", result.getUrl(), new Exception("network error!")));
        } else if (httpCode == 200) {
            try {
                T t = parseResult(result.getResponse());
                // A null result and a non-success code both go to onException, the null result
                // with an empty code. For example, a VIP answer with code "0" fails here, while a
                // TV answer with no code succeeds.
                if (t != null && isSuccess(t.code)) {
                    callback.onSuccess(t);
                } else {
                    TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), t != null ? t.code : "");
                    callback.onException(new ApiException(httpCode, t != null ? t.code : "", result.getUrl(), new Exception("http code = " + httpCode)));
                }
            } catch (JSONException e) {
                TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
                // The exception keeps the http code 200 but carries answer code "-100", which sets
                // a body that cannot be parsed apart from a server answer code.
                callback.onException(new ApiException(httpCode, "-100", result.getUrl(), new Exception("json parse error!")));
            }
        } else {
            TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
            callback.onException(new ApiException(httpCode, String.valueOf(httpCode), result.getUrl(), new Exception("http code = " + httpCode)));
        }
    }

    /**
     * The values in the url template's order, from the caller's values. A call whose template has slots that its
     * callers leave out overrides this and adds them, as the other Api classes do.
     */
    protected String[] values(String... params) {
        return params;
    }

    private boolean isSuccess(String code) {
        if (mSuccessCode != null) {
            return mSuccessCode.equals(code);
        }
        // For groups without a fixed success code, null, empty and "0" pass, and anything else
        // fails, "A00000" included.
        return code == null || code.isEmpty() || code.equals("0");
    }
}
