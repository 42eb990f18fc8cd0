package com.norlelor.video.lib.share.sdk.player.data.job;

import com.norlelor.sdk.util.task.Job;
import com.norlelor.sdk.util.task.JobListener;
import com.norlelor.sdk.util.task.JobResult;
import com.norlelor.sdk.util.task.JobType;
import com.norlelor.sdk.utils.job.JobSession;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * JobListener for an {@link BaseJob}. A callback takes the finished job in the view it reads: by
 * its outcome type ({@link JobType}), as a result ({@link JobResult}) or as a session
 * ({@link JobSession}); the job is handed to each.
 */
public interface JobCallback extends JobListener<Job<IVideo>>
{
    @Override
    default void onJob(Job<IVideo> job) {
        onJob((JobType<IVideo>) job);
        onJobDone((JobResult<IVideo>) job);
        onJobDone((JobSession<IVideo>) job);
    }

    default void onJob(JobType<IVideo> job) {}

    default void onJobDone(JobResult<IVideo> result) {}

    default void onJobDone(JobSession<IVideo> session) {}
}
