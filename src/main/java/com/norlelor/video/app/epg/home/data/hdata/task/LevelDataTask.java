/*
 * A BaseTask built with one int parameter. invoke writes a debug line under home/LevelDataTask
 * that includes the parameter, and reads or changes no other state.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Home data task for the data of one level, scheduled by TaskActions. This build has no data source for it, so a
 * run only records that it ran.
 */
public class LevelDataTask extends BaseTask {
    private static final String TAG = "home/LevelDataTask";
    private final int param;

    public LevelDataTask(int param) {
        this.param = param;
    }

    @Override
    public void invoke() {
        LogUtils.d(TAG, "run" + ", param=" + param);
    }
}
