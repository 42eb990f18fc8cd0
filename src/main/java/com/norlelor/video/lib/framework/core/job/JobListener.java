/*
 * Job calls onJobDone with itself at most once per run.
 */
package com.norlelor.video.lib.framework.core.job;

/**
 * Told when a job is done, whether it succeeded or failed.
 */
public interface JobListener<J> {
    void onJobDone(J job);
}
