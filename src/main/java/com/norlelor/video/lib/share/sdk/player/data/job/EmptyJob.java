/*
 * Does no work: its run skips BaseJob's enabled check and onRun and reports success at once.
 */
package com.norlelor.video.lib.share.sdk.player.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class EmptyJob extends BaseJob
{
    public EmptyJob(IVideo video, JobCallback callback) {
        super("Player/EmptyJob", video, callback);
    }

    @Override
    public void run(Cancellable cancellable) {
        notifyJobSuccess(cancellable);
    }
}
