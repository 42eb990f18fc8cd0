/*
 * Base runnable for queued api requests carrying a cancel flag and a tag, empty by default; cancel
 * only sets the flag, which run must check.
 */
package com.norlelor.tvapi.tv3.task;

/**
 * A queued api request; a tag names its kind so that a newer request of that kind can cancel it.
 */
public abstract class ApiTask implements Runnable {
    private volatile boolean mCanceled;
    private String mTag = "";

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
