/*
 * Runs the cancellable search request on a shared executor. callAsync wraps the work in an ApiTask
 * tagged "search", cancels every still-queued task with the same tag, and then submits the new
 * task. Earlier searches still waiting in the queue end with canceled() and never reach the
 * network, while a search that is already running is not touched. When the task runs, it checks
 * for cancellation and validates exactly eight params. It then calls the "search" operation of the
 * api9 group synchronously with the DRM flag appended, logs the URL, header and per-attempt
 * timings, and maps the HTTP code and parsed result code onto a single callback outcome.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.log.TVApiRecordLog;
import com.norlelor.tvapi.log.TvApiLog;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.ControllableApi;
import com.norlelor.tvapi.tv3.IControllableApiCallback;
import com.norlelor.tvapi.tv3.api2.TvApiGroup;
import com.norlelor.tvapi.tv3.api2.UniversalApiManager;
import com.norlelor.tvapi.tv3.task.ApiExecutor;
import com.norlelor.tvapi.tv3.task.ApiExecutors;
import com.norlelor.tvapi.tv3.task.ApiTask;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIExcutionData;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;
import java.util.concurrent.BlockingQueue;

public final class ControllableSearchApi<T extends ApiResult> extends ControllableApi<T> {

    public ControllableSearchApi(Class<T> tClass) {
        super(tClass);
    }

    /**
     * 搜索任务相关接口，可以取消
     */
    @Override
    final public void callAsync(final IControllableApiCallback callback, final String... params) {
        // Captured so the anonymous task can call nextId() on the outer instance.
        final ControllableSearchApi self = this;
        final ApiTask apiTask = new ApiTask() {
            @Override
            public final void run() {
                // Checked first when the task runs, so a task cancelled while queued reports
                // canceled() and never validates or sends anything.
                if (isCanceled()) {
                    callback.canceled();
                    return;
                }

                // Exactly eight caller values are required; null or any other length fails with
                // code 0 before a request id is taken.
                if (params == null || params.length != 8) {
                    callback.onException(new ApiException(0, new Exception("params should not be null")));
                    return;
                }

                // The id only tags this request's log lines, so the URL, header and response
                // entries of one call can be matched.
                final int id = self.nextId();
                JAPIGroup group = ((TvApiGroup) UniversalApiManager.getInstance().getApi9()).getGroup();
                Vector<String> vParams = new Vector<String>(9);
                vParams.add(params[0]);
                vParams.add(params[1]);
                vParams.add(params[2]);
                vParams.add(params[3]);
                vParams.add(params[4]);
                vParams.add(params[5]);
                vParams.add(params[6]);
                vParams.add(params[7]);
                // The ninth entry is the DRM flag from the register cache, so the order sent is
                // the eight caller values and then the flag.
                vParams.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));

                JAPIResult result = new JAPIResult();
                // Blocks this executor thread until the call finishes; the result object is filled
                // in place.
                group.callSync("search", vParams, result);

                int httpcode = result.getHttpCode();
                TvApiLog.log("SearchApi id=" + id, "url-" + result.getUrl());
                if (result.getRequestHeader() != null) {
                    TvApiLog.log("SearchApi id=" + id, "header-" + result.getRequestHeader());
                }

                // Without execution data the response is logged once; with it, one line is logged
                // per network attempt, each repeating the full response with that attempt's time,
                // e.g. network_try_count 2 gives entries time-0 and time-1.
                if (result.getExecutionData() == null) {
                    TvApiLog.log("SearchApi id=" + id + ", httpcode=" + result.getHttpCode(), "response-" + result.getResponse());
                } else {
                    JAPIExcutionData data = result.getExecutionData();
                    int count = data.network_try_count;
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            TvApiLog.log("SearchApi id=" + id + ", httpcode=" + result.getHttpCode(), "time-" + i + "-" + data.networkDataItems.get(i).total_time_ms + "ms, response-" + result.getResponse());
                        }
                    }
                }

                // An HTTP code of 0 means no reply came back; the URL and body are saved to the
                // record log and the error is reported as -50.
                if (httpcode == 0) {
                    TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpcode));
                    callback.onException(new ApiException(-50, new Exception("network error!")));
                    return;
                }

                if (httpcode == 200) {
                    try {
                        T t = parse(result.getResponse());
                        // A 200 reply succeeds only when it parses to a non-null result whose code
                        // is null, empty or "0"; a code such as "A00001" is saved and reported as
                        // an exception carrying that code.
                        if (t != null && (t.code == null || t.code.isEmpty() || t.code.equals("0"))) {
                            callback.onSuccess(t);
                        } else {
                            TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), t != null ? t.code : "");
                            callback.onException(new ApiException(httpcode, t != null ? t.code : "", new Exception("http code = " + httpcode)));
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON is reported with server code "-100"
                        // alongside the HTTP code.
                        TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpcode));
                        callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
                    }
                } else {
                    // Any other HTTP status, e.g. 404, is saved and passed through as the
                    // exception code.
                    TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpcode));
                    callback.onException(new ApiException(httpcode, new Exception("http code = " + httpcode)));
                }
            }
        };

        apiTask.setTag("search");
        ApiExecutor executor = ApiExecutors.getExecutor();
        BlockingQueue<Runnable> queue = executor.getQueue();
        // 取消队列中尚未执行的同类任务
        synchronized (queue) {
            if (queue.size() > 0) {
                for (Runnable runnable : queue) {
                    ApiTask apiTask2 = (ApiTask) runnable;
                    if (apiTask.getTag().equals(apiTask2.getTag())) {
                        apiTask2.cancel();
                    }
                }
            }
        }
        // Submitted after the cancel pass, so the new task is never cancelled by it.
        executor.execute(apiTask);
    }
}
