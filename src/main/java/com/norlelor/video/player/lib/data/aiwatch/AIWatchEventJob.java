/*
 * Job that fetches nothing: when run, it reports success to its callback if it was given a video,
 * and otherwise reports failure with an SdkException.
 */
package com.norlelor.video.player.lib.data.aiwatch;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;

public class AIWatchEventJob extends BaseJob {
    private IVideo video;

    public AIWatchEventJob(IVideo video, JobCallback callback) {
        super("Player/Lib/Data/AIWatchEventJob", video, callback);
        this.video = video;
    }

    @Override
    public void run(Cancellable cancellable) {
        // Only nullness is checked; a non-null video succeeds without any of its data being read.
        if (video != null) {
            notifyJobSuccess(cancellable);
        } else {
            notifyJobFail(cancellable, new SdkException("null video!get data list failed"));
        }
    }
}
