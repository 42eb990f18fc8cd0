/*
 * Fetches the server time through the "time" call on the group from ApiGroupProvider. The
 * constructor runs ApiGroupProvider.init, and execute then takes its group from
 * ApiGroupProvider.getGroup. The request carries the local clock in milliseconds, and each
 * response is logged and recorded. The "time" field is read straight from the JSON into a
 * TimeResult instead of going through parseResult.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.log.TVApiRecordLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.result.TimeResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class TimeApi<T extends ApiResult> extends Api<T> {
    public TimeApi(Class<T> resultClass) {
        super(resultClass);
        // init runs on every construction, before any execute on this instance.
        ApiGroupProvider.init();
    }

    @Override
    protected final void execute(IApiCallback<T> callback, String... params) {
        int thisId = nextRequestId();
        JAPIGroup group = ApiGroupProvider.getGroup();
        JAPIResult jresult = new JAPIResult();
        Vector<String> vector = new Vector(1);
        // The only request value is the local clock as decimal milliseconds, for example
        // "1700000000000".
        vector.add(String.valueOf(System.currentTimeMillis()));
        group.callSync("time", vector, jresult);
        logResult("TimeApi", thisId, jresult);
        // Recording happens before the status check, so failed responses are recorded too.
        TVApiRecordLog.addTVApiLogRecordLog(jresult.getUrl(), jresult.getResponse());
        int httpcode = jresult.getHttpCode();
        // Any status outside 1 to 299 counts as a network error, with "-50" as the string code and
        // the status as the numeric code. For example, 204 goes on to parsing and 302 fails here.
        if (httpcode <= 0 || httpcode >= 300) {
            callback.onException(new ApiException(httpcode, "-50", new Exception("network error!")));
            return;
        }
        try {
            TimeResult result = new TimeResult();

            JSONObject jsobj = JSON.parseObject(jresult.getResponse());

            if (jsobj != null) {
                // getLongValue gives 0 when "time" is missing or null, so the check below treats a
                // missing field as a parse error.
                long time = jsobj.getLongValue("time");
                if (time > 0) {
                    // A TimeResult is delivered whatever T is, through the raw-typed callback cast
                    // on the next line.
                    result.time = time;
                    ((IApiCallback) callback).onSuccess(result);
                } else {
                    callback.onException(new ApiException(httpcode,
                            "-100", new Exception(
                                    "json parse error!")));
                }
            } else {
                // A response that parses to null, such as an empty body, is handled the same way
                // as a bad time value.
                callback.onException(new ApiException(httpcode,
                        "-100", new Exception(
                                "json parse error!")));
            }
        } catch (JSONException e) {
            callback.onException(new ApiException(httpcode,
                    "-100", new Exception(
                            "json parse error!")));
        }
    }
}
