/*
 * Adds nothing to BaseJob; the event package's EventJob extends it, so every event and api job
 * goes through this constructor.
 */
package com.norlelor.video.lib.share.sdk.job;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.BaseJob;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;

/** A player data job as the job package names it: a BaseJob over a video. */
public abstract class Job extends BaseJob {
    public Job(String name, IVideo video, JobCallback callback) {
        super(name, video, callback);
    }
}
