/*
 * PointSystemProvider fills onSuccess differently per call: task completions pass the task id and
 * the running total, while the task-list and query calls pass 0 as the type.
 */
package com.norlelor.video.lib.share.integral.point;

/**
 * The answer of the point system to a request: its kind or task, two flags of what to show, the
 * points and a second value (a total or a code).
 */
public interface PointCallback {
    void onSuccess(int type, boolean flag1, boolean flag2, int point, int value);

    /** The request failed, or there was no task to complete. */
    void onFailure();
}
