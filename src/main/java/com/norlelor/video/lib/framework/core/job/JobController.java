package com.norlelor.video.lib.framework.core.job;

/**
 * The controller a job's onRun gets: the executor of one run of jobs.
 */
public interface JobController extends JobExecutor {
}
