/*
 * Fails a job once the video's live end time is earlier than the server clock. It otherwise
 * succeeds. Unlike the fetch jobs in this package, it decides synchronously on the thread that
 * calls onRun.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.utils.SysUtils;

public class CheckLiveEndVideoJob extends BaseJob {
    public CheckLiveEndVideoJob(IVideo video, JobCallback callback) {
        super("Player/Lib/Data/CheckLiveEndVideoJob", video, callback);
    }

    @Override
    public void onRun(Cancellable cancellable) {
        // Server time in milliseconds. It is compared directly against getLiveEndTime(), so both
        // must use the same unit and epoch.
        long mNowTime = SysUtils.getServerTimeMillis();
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CheckLiveEndVideoJob", "onRun() getLiveEndTime=" + getVideo().getLiveEndTime() + "mNowTime = " + mNowTime);
        }
        // Without a known current time the live end cannot be checked
        if (mNowTime == 0) {
            notifyJobSuccess(cancellable);
        } else if (getVideo().getLiveEndTime() < mNowTime) {
            notifyJobFail(cancellable, new SdkException("live_finish_error"));
        } else {
            notifyJobSuccess(cancellable);
        }
    }
}
