/*
 * Contract for a task flag that cancel sets and isCancelled reports.
 */
package com.norlelor.sdk.util.task;

public interface Cancellable {
    boolean isCancelled();

    void cancel();
}
