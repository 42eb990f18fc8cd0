/*
 * Holds fixed data together with a state, an error and a notified flag, all of which execute
 * resets. Control goes from execute to onRun(JobController), which forwards to onRun(JobExecutor),
 * and then to a notify method, which sets the state and reaches the listener through
 * notifyListener. Linked jobs run synchronously on the thread that reports success, in link order.
 */
package com.norlelor.video.lib.framework.core.job;

import com.norlelor.video.lib.framework.core.data.DataResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One step of work on shared data. A run goes through {@link #execute(JobRunner)}, which calls
 * onRun; the job then reports success or failure. Its listener hears the end once per run, and the
 * jobs linked to it run after a success.
 */
public class Job<T> implements DataResult<T> {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;

    private final String mName;
    private final T mData;
    private JobListener<? super Job<T>> mListener;
    private final List<Job<T>> mNext = new ArrayList<Job<T>>();
    /**
     * Volatile so a run finished on another thread is visible to readers of getState and getError.
     */
    private volatile int mState = STATE_IDLE;
    private volatile JobError mError;
    private volatile boolean mNotified;

    public Job(String name, T data, JobListener<? super Job<T>> listener) {
        mName = name;
        mData = data;
        mListener = listener;
    }

    public Job(String name, T data) {
        this(name, data, null);
    }

    public Job(T data) {
        this(null, data, null);
    }

    public void setJobListener(JobListener<? super Job<T>> listener) {
        mListener = listener;
    }

    public String getName() {
        return mName;
    }

    @Override
    public T getData() {
        return mData;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public JobError getError() {
        return mError;
    }

    @SafeVarargs
    public final void link(Job<T>... jobs) {
        // Jobs are appended, so a job linked twice runs twice after each success.
        mNext.addAll(Arrays.asList(jobs));
    }

    /** Runs this job through the runner, unless the runner is already cancelled. */
    public void execute(JobRunner runner) {
        if (runner != null && runner.isCancelled()) {
            LogUtils.d("Job", "execute cancelled ", mName);
            return;
        }
        mState = STATE_RUNNING;
        mError = null;
        // Resetting these lets the same job run again and notify its listener again.
        mNotified = false;
        try {
            onRun(runner);
        } catch (RuntimeException e) {
            LogUtils.e("Job", "onRun failed ", mName, e);
            // A RuntimeException becomes a failure coded with its class name; e.g. an
            // IllegalStateException without a message gives code IllegalStateException and message
            // null.
            notifyJobFail(runner, new JobError(e.getClass().getSimpleName(), String.valueOf(e.getMessage())));
        }
    }

    /** The work of the job; it ends with notifyJobSuccess or notifyJobFail. */
    public void onRun(JobController controller) {
        onRun((JobExecutor) controller);
    }

    /**
     * Does nothing by default, leaving the job running and the listener silent until a notify
     * method is called.
     */
    public void onRun(JobExecutor executor) {
    }

    public void notifyJobSuccess(JobExecutor executor) {
        mState = STATE_SUCCESS;
        notifyListener();
        // The listener hears first; linked jobs are skipped once the executor is cancelled.
        if (executor != null && executor.isCancelled()) {
            return;
        }
        for (Job<T> next : mNext) {
            // A linked job gets the runner only when the executor is a JobRunner; otherwise it
            // gets null, which skips the cancel check in execute.
            next.execute(executor instanceof JobRunner ? (JobRunner) executor : null);
        }
    }

    public void notifyJobFail(JobExecutor executor, JobError error) {
        mState = STATE_FAILED;
        mError = error;
        notifyListener();
    }

    /** Reports the end of the run; a run still open counts as a success. */
    public void notifyJobDone(JobExecutor executor) {
        // A failed job stays failed here; only an open run becomes a success.
        if (mState == STATE_RUNNING || mState == STATE_IDLE) {
            mState = STATE_SUCCESS;
        }
        notifyListener();
    }

    public void notifyJobFinished(JobExecutor executor) {
        notifyJobDone(executor);
    }

    private void notifyListener() {
        // A second notify in the same run, such as notifyJobDone after notifyJobFail, does not
        // call the listener again.
        if (mNotified) {
            return;
        }
        mNotified = true;
        JobListener<? super Job<T>> listener = mListener;
        if (listener != null) {
            listener.onJobDone(this);
        }
    }

    @Override
    public String toString() {
        return "Job(" + mName + ", state=" + mState + ", error=" + mError + ")";
    }
}
