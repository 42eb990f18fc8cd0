/*
 * Starts a job by calling its execute with the given cancellable; a null job is ignored and
 * nothing runs.
 */
package com.norlelor.video.lib.share.sdk.player.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.Job;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class JobNotifier
{
    public void dispatch(final Cancellable cancellable, final Job<IVideo> job) {
        if (job != null) {
            job.execute(cancellable);
        }
    }
}
