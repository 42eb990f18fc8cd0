/*
 * Requests an album list through "album_list" on the getApi9 group and also records failures.
 * execute forwards nine caller arguments unchanged, adds the cached DRM flag as a tenth, and then
 * sorts the outcome. HTTP 0 and non-200 codes are saved with TVApiRecordLog, sent to the callback
 * and passed to reportErrorCode. On HTTP 200 the body is parsed and accepted when its code is
 * null, empty or "0". Rejected bodies and parse errors are saved and sent to the callback but not
 * to reportErrorCode.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.log.TVApiRecordLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.tvapi.tv3.api2.TvApiGroup;
import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class AlbumListApi<T extends ApiResult> extends Api<T> {
    public AlbumListApi(Class<T> cls) {
        super(cls);
    }

    @Override
    final protected void execute(IApiCallback<T> tIApiCallback, String... args) {
        int code;
        // Exactly nine arguments are required; a null array or any other count fails with code 0
        // even though the message speaks only of null.
        if (args == null || args.length != 9) {
            tIApiCallback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }
        int id = nextRequestId();
        JAPIGroup mGroup = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();
        Vector<String> params = new Vector(10);
        params.add(args[0]);
        params.add(args[1]);
        params.add(args[2]);
        params.add(args[3]);
        params.add(args[4]);
        params.add(args[5]);
        params.add(args[6]);
        params.add(args[7]);
        params.add(args[8]);
        // The flag is read from the register cache on each call, so a change in that cache affects
        // the next request.
        params.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
        JAPIResult result = new JAPIResult();
        mGroup.callSync("album_list", params, result);
        code = result.getHttpCode();
        logResult("AlbumListApi", id, result);
        if (code == 0) {
            // Network failures are logged with "0" as their code, while reportErrorCode receives
            // the wrapper's api code rather than the HTTP code.
            TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(code));
            tIApiCallback.onException(new ApiException(-50, new Exception("network error!")));
            reportErrorCode(result.getApiCode());
        } else if (code == 200) {
            try {
                T albumList = parseResult(result.getResponse());
                if (albumList == null || (albumList.code != null && !albumList.code.isEmpty() && !albumList.code.equals("0"))) {
                    // The logged code is the body's own code, or "" when parsing returned null.
                    TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), albumList != null ? albumList.code : "");
                    tIApiCallback.onException(new ApiException(code, albumList != null ? albumList.code : "", new Exception("http code = " + code)));
                    return;
                }
                tIApiCallback.onSuccess(albumList);
            } catch (JSONException e) {
                // Parse failures are logged under the HTTP code, normally "200".
                TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(code));
                tIApiCallback.onException(new ApiException(code, "-100", new Exception("json parse error!")));
            }
        } else {
            TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(code));
            tIApiCallback.onException(new ApiException(code, new Exception("http code = " + code)));
            // Here the HTTP code itself is reported, for example 404.
            reportErrorCode(code);
        }
    }
}
