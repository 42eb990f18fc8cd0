/*
 * Job implements it; besides 2 and 3 it also reports 0 for idle and 1 for running.
 */
package com.norlelor.video.lib.framework.core.data;

import com.norlelor.video.lib.framework.core.job.JobError;

/**
 * The outcome of loading data: the data, the state (2 success, 3 failure) and the error.
 */
public interface DataResult<T> {
    T getData();

    int getState();

    JobError getError();
}
