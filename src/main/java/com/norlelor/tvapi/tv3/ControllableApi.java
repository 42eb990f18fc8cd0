/*
 * Base for calls run through callAsync with an IControllableApiCallback. parse turns an answer
 * text into the result class given at construction. nextId hands out ids from one counter shared
 * by every instance and subclass, so ids never repeat within a process.
 */
package com.norlelor.tvapi.tv3;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A tv3 api call whose queued requests a newer request may cancel.
 */
public abstract class ControllableApi<T extends ApiResult> {
    private static final AtomicInteger sRequestId = new AtomicInteger();
    protected final Class<T> mResultClass;

    public ControllableApi(Class<T> resultClass) {
        mResultClass = resultClass;
    }

    public abstract void callAsync(IControllableApiCallback<T> callback, String... params);

    public final int nextId() {
        return sRequestId.incrementAndGet();
    }

    protected T parse(String json) {
        return JSON.parseObject(json, mResultClass);
    }
}
