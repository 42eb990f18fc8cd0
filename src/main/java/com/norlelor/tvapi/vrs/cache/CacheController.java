/*
 * Implements the request interceptor for VRS requests: it accepts any non-empty url, runs tasks
 * directly on the submitting thread, parses answers with fastjson and stores each successful raw
 * answer by url while its cache flag is on. Failures are written to TVApiRecordLog, and every
 * method touching the maps is synchronized.
 */
package com.norlelor.tvapi.vrs.cache;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.log.TVApiRecordLog;
import com.norlelor.tvapi.tv2.request.ApiTask;
import com.norlelor.tvapi.tv2.request.RequestInterceptor;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The interceptor of the VRS requests: runs each on the caller's thread, keeps the last good answer of each url
 * while caching is on for its request and records failures in the api record log.
 */
public class CacheController<T extends ApiResult> implements RequestInterceptor<T> {
    /**
     * Flags by key; isCacheEnabled reads only the entry under mKey, and a missing entry means off.
     */
    private final Map<String, Boolean> mEnabled = new HashMap<String, Boolean>();
    private final Map<String, String> mAnswers = new HashMap<String, String>();
    private final String mKey;

    public CacheController(String key) {
        mKey = key;
    }

    /**
     * A null key switches this controller's own flag.
     */
    public synchronized void setCacheEnabled(String key, boolean enabled) {
        mEnabled.put(key == null ? mKey : key, enabled);
    }

    private synchronized boolean isCacheEnabled() {
        Boolean enabled = mEnabled.get(mKey);
        return enabled != null && enabled;
    }

    /** The last good answer of a url while caching is on, else null. */
    public synchronized String getCachedAnswer(String url) {
        return isCacheEnabled() ? mAnswers.get(url) : null;
    }

    @Override
    public boolean shouldRequest(String url, String[] params) {
        return url != null && !url.isEmpty();
    }

    @Override
    public void submit(ApiTask task) {
        try {
            // Runs synchronously; a RuntimeException becomes a failure with code -100 and the
            // exception class, while errors still propagate.
            task.execute();
        } catch (RuntimeException e) {
            task.onFailure(new ApiException("", "-100", "", "", e.getClass().toString()));
        }
    }

    @Override
    public String rewriteUrl(String url) {
        return url;
    }

    @Override
    public List<String> rewriteHeaders(List<String> headers) {
        return headers;
    }

    @Override
    public T parseResponse(String response, Class<T> resultClass) {
        return JSON.parseObject(response, resultClass);
    }

    @Override
    public synchronized void recordResult(boolean success, String url, String response, String code) {
        if (success) {
            // Answers are stored only while the flag is on, so answers received before enabling
            // are never cached.
            if (isCacheEnabled()) {
                mAnswers.put(url, response);
            }
        } else {
            TVApiRecordLog.saveLogs(url, response, code);
        }
    }
}
