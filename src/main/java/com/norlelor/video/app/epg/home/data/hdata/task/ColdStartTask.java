/*
 * A BaseTask with no constructor arguments whose invoke only writes a debug line tagged
 * home/ColdStartTask, leaving every other state untouched.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Home data task for the cold start work, scheduled by TaskActions. This build has no data source for it, so a
 * run only records that it ran.
 */
public class ColdStartTask extends BaseTask {
    private static final String TAG = "home/ColdStartTask";

    @Override
    public void invoke() {
        LogUtils.d(TAG, "run");
    }
}
