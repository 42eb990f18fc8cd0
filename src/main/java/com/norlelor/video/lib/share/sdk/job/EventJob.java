/*
 * Adds nothing to the event package's EventJob; it lets classes of the job package, such as
 * ApiJob, extend it without an import.
 */
package com.norlelor.video.lib.share.sdk.job;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;

/** The event job as the job package names it. */
public abstract class EventJob extends com.norlelor.video.lib.share.sdk.event.EventJob {
    public EventJob(String name, IVideo video, JobCallback callback) {
        super(name, video, callback);
    }
}
