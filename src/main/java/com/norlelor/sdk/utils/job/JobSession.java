package com.norlelor.sdk.utils.job;

import com.norlelor.sdk.util.task.JobResult;

/**
 * A finished job under the name the carousel loader uses: its state, error and data.
 */
public interface JobSession<T> extends JobResult<T> {
}
