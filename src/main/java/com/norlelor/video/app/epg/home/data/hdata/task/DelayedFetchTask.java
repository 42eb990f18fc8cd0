/*
 * A BaseTask carrying one int that is fixed at construction. invoke writes a debug line under
 * home/DelayedFetchTask with that int appended as param= and changes nothing else.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Home data task for the delayed fetch, scheduled by TaskActions. This build has no data source for it, so a
 * run only records that it ran.
 */
public class DelayedFetchTask extends BaseTask {
    private static final String TAG = "home/DelayedFetchTask";
    private final int param;

    public DelayedFetchTask(int param) {
        this.param = param;
    }

    @Override
    public void invoke() {
        LogUtils.d(TAG, "run" + ", param=" + param);
    }
}
