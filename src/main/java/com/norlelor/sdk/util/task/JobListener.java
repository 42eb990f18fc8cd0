/*
 * Single-method callback typed to a particular Job subtype, receiving the job itself.
 */
package com.norlelor.sdk.util.task;

public interface JobListener<JobType extends Job<?>> {
    void onJob(JobType job);
}
