/*
 * Receives a job along with the runner to execute it through.
 */
package com.norlelor.video.lib.framework.core.job;

/**
 * Decides where a job is run, for example on a worker thread.
 */
public interface JobHandler<T> {
    void handle(JobRunner runner, Job<T> job);
}
