/*
 * Fetches video info for the current video through the VRS videoInfo API and stores it on the
 * video as push info. onRun substitutes a fixed vid when none is set, finishes at once for live
 * videos, and otherwise starts the call with a VrsCallback that carries the run's Cancellable. On
 * success, the parse time and request count go into a TaskBuilder, the result is applied with
 * updatePushInfo, and the job succeeds. On failure, the error code and timings are recorded, and
 * the job fails with an SdkException naming the api, album id, tv id and message.
 */
package com.norlelor.video.player.lib.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.CancellableHolder;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.tvapi.vrs.VrsHelper;
import com.norlelor.tvapi.vrs.result.ApiResultVideoInfo;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.job.ApiJob;
import com.norlelor.video.lib.share.sdk.task.TaskBuilder;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.player.lib.utils.StringUtils2;

public class FetchPushInfoJob extends ApiJob<IVideo> {
    /**
     * The log tag combines the job name with this instance's identity hash, so log lines from
     * separate job instances can be told apart.
     */
    private final String logTag = (getName() + "@" + Integer.toHexString(hashCode()));

    /**
     * Holds the Cancellable of the run that created it, so the later success or failure is
     * reported against that run through getCancellable().
     */
    private class VrsCallback extends CancellableHolder implements IVrsCallback<ApiResultVideoInfo> {
        @Override
        public void onSuccess(ApiResultVideoInfo result) {
            handleVideoInfo(result);
        }

        public VrsCallback(Cancellable cancellable) {
            super(cancellable);
        }

        @Override
        public void onException(ApiException exception) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(FetchPushInfoJob.this.logTag, "onException(" + exception + ")");
            }

            if (exception != null) {
                TaskBuilder builder = new TaskBuilder();
                // Records the failure code, parse time and request count for the task report.
                builder.setCode(exception.getCode()).setParseTime(exception.getParseTime()).setRequestTimes(exception.getRequestTimes());

                FetchPushInfoJob.this.setTaskBuilder(builder);
            }

            String albumId = FetchPushInfoJob.this.getData().getAlbumId();
            String tvId = FetchPushInfoJob.this.getData().getTvId();
            String expMsg = exception.getMessage();

            // The detail string has the form "api:videoInfo, aid:<albumId>, tvId:<tvId>,
            // expMsg:<message>".
            FetchPushInfoJob.this.notifyJobFail(getCancellable(), new SdkException(exception.getCode(), exception.getMessage(), "api:videoInfo, aid:" + albumId + ", tvId:" + tvId + ", expMsg:" + expMsg, "VrsHelper.videoInfo", exception));
        }

        public void handleVideoInfo(ApiResultVideoInfo result) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(FetchPushInfoJob.this.logTag, "onSuccess(" + result + ")");
            }
            if (result != null) {
                TaskBuilder builder = new TaskBuilder();
                builder.setParseTime(result.getParseTime()).setRequestTimes(result.getRequestTimes());
                FetchPushInfoJob.this.setTaskBuilder(builder);
            }

            // Called even when the result is null; in that case only the TaskBuilder step is
            // skipped.
            FetchPushInfoJob.this.getData().updatePushInfo(result);
            FetchPushInfoJob.this.notifyJobSuccess(getCancellable());
        }
    }

    public FetchPushInfoJob(IVideo data, JobCallback callback) {
        super("Player/Lib/Data/FetchPushInfoJob", data, callback);
    }

    @Override
    public String getJobTag() {
        return "vrs_videoInfo";
    }

    @Override
    public String getTvId() {
        return getData().getTvId();
    }

    @Override
    public void onRun(Cancellable cancellable) {
        String vid = getData().getVid();
        // Fall back to a fixed placeholder vid when none is set
        if (StringUtils2.isAllEmpty(vid)) {
            vid = "12345678912345678912345678912345";
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "onRun() albumId=" + getData().getAlbumId() + ", tvId=" + getData().getTvId() + ", vid=" + vid + ", isLive=" + getData().isLive());
        }
        // Live videos skip the request entirely and succeed without any push info.
        if (getData().isLive()) {
            notifyJobSuccess(cancellable);
            return;
        }

        VrsHelper.videoInfo.call(new VrsCallback(cancellable), getData().getTvId(), vid, "2");
    }
}
