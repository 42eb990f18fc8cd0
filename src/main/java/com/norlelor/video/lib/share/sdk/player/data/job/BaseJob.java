package com.norlelor.video.lib.share.sdk.player.data.job;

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
}
