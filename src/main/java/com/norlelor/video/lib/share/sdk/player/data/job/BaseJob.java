package com.norlelor.video.lib.share.sdk.player.data.job;

import com.norlelor.sdk.util.task.Cancellable;
import com.norlelor.sdk.util.task.Job;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Base for player data jobs that carry an IVideo as their data.
 */
public abstract class BaseJob extends Job<IVideo>
{
    protected final int priority;

    public BaseJob(String name, IVideo video, JobCallback callback) {
        super(name, video, callback);

        // Every subclass gets the same fixed priority, because no constructor argument can change
        // it.
        priority = 21;
    }

    private boolean enabled = true;

    public IVideo getVideo() {
        return getData();
    }

    /** A disabled job does not run its work: it succeeds at once and its next jobs run. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The jobs that run after this one has succeeded. */
    public void setNextJobs(BaseJob[] jobs) {
        if (jobs != null) {
            link(jobs);
        }
    }

    @Override
    public void run(Cancellable cancellable) {
        if (!enabled) {
            notifyJobSuccess(cancellable);
            return;
        }
        onRun(cancellable);
    }

    /** The job's work; it ends with notifyJobSuccess or notifyJobFail. */
    public void onRun(Cancellable cancellable) {
        notifyJobSuccess(cancellable);
    }
}
