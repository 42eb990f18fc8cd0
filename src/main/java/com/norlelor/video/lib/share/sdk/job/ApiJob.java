/*
 * No EventJob is imported, so this extends the job package's own EventJob, which sits over the
 * event package's one. The api name and job tag both come from the job name unless a subclass
 * overrides them.
 */
package com.norlelor.video.lib.share.sdk.job;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;

/**
 * A job that calls one server api for its video: the api's name and the key its tv id goes
 * under are what tell the jobs apart in logs and stats.
 */
public abstract class ApiJob<T> extends EventJob {
    public ApiJob(String name, IVideo video, JobCallback callback) {
        super(name, video, callback);
    }

    public String getApiName() {
        return getName();
    }

    /**
     * A constant; a subclass whose api names the id differently overrides it.
     */
    public String getTvIdKey() {
        return "tvId";
    }

    /** The tv id the api is called for. */
    public String getTvId() {
        return getVideo().getTvId();
    }

    /** The job's tag in logs and stats. */
    public String getJobTag() {
        return getName();
    }
}
