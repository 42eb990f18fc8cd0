/*
 * Job checks isCancelled before running and before starting linked jobs.
 */
package com.norlelor.video.lib.framework.core.job;

/**
 * What a running job reports to: it tells whether the run was cancelled.
 */
public interface JobExecutor {
    boolean isCancelled();

    void cancel();
}
