/*
 * The same outcome under other names: type code, exception and data.
 */
package com.norlelor.sdk.util.task;

/**
 * A finished job seen by its outcome type: 2 success, 3 failure, with the exception and the data.
 */
public interface JobType<T> {
    int getType();

    SdkException getException();

    T getData();
}
