/*
 * A BaseTask built with one int. invoke writes a debug line under home/RetryFetchTask with the int
 * as param= and changes nothing else.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Home data task for the delayed retry, scheduled by TaskActions. This build has no data source for it, so a
 * run only records that it ran.
 */
public class RetryFetchTask extends BaseTask {
    private static final String TAG = "home/RetryFetchTask";
    private final int param;

    public RetryFetchTask(int param) {
        this.param = param;
    }

    @Override
    public void invoke() {
        LogUtils.d(TAG, "run" + ", param=" + param);
    }
}
