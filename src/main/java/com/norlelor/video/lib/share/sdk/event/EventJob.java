/*
 * Extends the player's Job with two flags and a held TaskBuilder; the constructor passes name,
 * video and callback straight to Job.
 */
package com.norlelor.video.lib.share.sdk.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.job.Job;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.lib.share.sdk.task.TaskBuilder;

/**
 * A data job whose result is also an event of the video's loading (event enabled), and that
 * several loaders may share (shared: it runs once for all of them).
 */
public abstract class EventJob extends Job {
    /**
     * Both flags stay false until a setter changes them, so a new job is neither an event nor
     * shared.
     */
    private boolean eventEnabled;
    private boolean shared;
    private TaskBuilder taskBuilder;

    public EventJob(String name, IVideo video, JobCallback callback) {
        super(name, video, callback);
    }

    public void setEventEnabled(boolean enabled) {
        eventEnabled = enabled;
    }

    public boolean isEventEnabled() {
        return eventEnabled;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isShared() {
        return shared;
    }

    /** The task data (codes and timings) of the job's last api answer. */
    public void setTaskBuilder(TaskBuilder taskBuilder) {
        this.taskBuilder = taskBuilder;
    }
}
