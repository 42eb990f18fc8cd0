package com.norlelor.video.lib.share.sdk.player.data.job;

import com.norlelor.sdk.util.task.Job;
import com.norlelor.sdk.util.task.JobListener;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * JobListener for an {@link BaseJob}
 */
public interface JobCallback extends JobListener<Job<IVideo>>
{
}
