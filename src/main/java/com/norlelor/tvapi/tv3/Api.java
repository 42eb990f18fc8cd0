/*
 * Base of tv3 api calls, typed by the ApiResult subclass its answer parses into. A subclass
 * implements execute. callSync runs it on the calling thread, and callAsync hands the same call to
 * the shared ApiExecutors executor, so the callback then runs off the caller's thread. The helpers
 * give a process-wide request id, fastjson parsing into mResultClass, debug logging of a
 * JAPIResult and saving of error codes.
 */
package com.norlelor.tvapi.tv3;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.log.TVApiRecordLog;
import com.norlelor.tvapi.log.TvApiLog;
import com.norlelor.tvapi.tv3.task.ApiExecutors;
import com.norlelor.tvapi.tv3.task.ApiTask;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One call of the tv3 api. Subclasses build the call's parameters in execute and answer through the callback;
 * callSync runs it on the caller's thread, callAsync on the api executor.
 */
public abstract class Api<T extends ApiResult> {
    /**
     * Shared by all Api instances; the first id handed out is 1.
     */
    private static final AtomicInteger sRequestId = new AtomicInteger();
    protected final Class<T> mResultClass;

    public Api(Class<T> resultClass) {
        mResultClass = resultClass;
    }

    public void callSync(IApiCallback<T> callback, String... params) {
        execute(callback, params);
    }

    /**
     * The params array is captured as is, so a caller passing its own array should not change it
     * before the task runs.
     */
    public void callAsync(final IApiCallback<T> callback, final String... params) {
        ApiExecutors.getExecutor().execute(new ApiTask() {
            @Override
            public void run() {
                execute(callback, params);
            }
        });
    }

    protected abstract void execute(IApiCallback<T> callback, String... params);

    protected final int nextRequestId() {
        return sRequestId.incrementAndGet();
    }

    protected T parseResult(String json) {
        return JSON.parseObject(json, mResultClass);
    }

    protected void logResult(String tag, int id, JAPIResult result) {
        // Two debug lines under a tag like "name id=7", the second adding the HTTP code; both are
        // written only when TvApiLog debug is on.
        TvApiLog.log(tag + " id=" + id, "url-" + result.getUrl());
        TvApiLog.log(tag + " id=" + id + ", httpcode=" + result.getHttpCode(), "response-" + result.getResponse());
    }

    /** Keeps a failure's code (the library's code when no answer came, else the HTTP code) in the record log. */
    protected void reportErrorCode(int code) {
        // Only the code is saved; the two other values are empty strings.
        TVApiRecordLog.saveLogs("", "", String.valueOf(code));
    }
}
