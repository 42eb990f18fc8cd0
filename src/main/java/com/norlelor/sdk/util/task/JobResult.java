/*
 * The read view of a finished job: its state code, error and data.
 */
package com.norlelor.sdk.util.task;

/**
 * A finished job as its listener sees it: state 2 success, 3 failure, the error and the data.
 */
public interface JobResult<T> {
    int getState();

    SdkException getError();

    T getData();
}
