/*
 * Base for chained data-loading steps. execute marks a job running and calls run either on the
 * caller's thread or through the framework's thread pool, and the subclass must end run with
 * notifyJobSuccess or notifyJobFail. Success tells the listener and then, unless cancelled,
 * executes each linked job with the same cancellable. Failure tells the listener and stops the
 * chain. State and error live in volatile fields read through two interface views.
 */
package com.norlelor.sdk.util.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One step of loading player data. {@link #execute(Cancellable)} runs it unless cancelled; the job
 * ends with notifyJobSuccess, which tells its listener and then runs the linked jobs, or with
 * notifyJobFail, which tells its listener only.
 */
public abstract class Job<T> implements JobResult<T>, JobType<T>, com.norlelor.sdk.utils.job.JobSession<T> {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;

    private final String mName;
    private final T mData;
    private final JobListener<Job<T>> mListener;
    private final List<Job<T>> mNext = new ArrayList<Job<T>>();
    /**
     * One value serves both getState and getType; it moves from idle to running, then to success
     * or failure.
     */
    private volatile int mState = STATE_IDLE;
    private volatile SdkException mError;
    private volatile boolean mAsync;

    @SuppressWarnings("unchecked")
    public Job(String name, T data, JobListener<? extends Job<?>> listener) {
        mName = name;
        mData = data;
        // The cast is unchecked: the wildcard listener is stored as a listener of this job's own
        // type.
        mListener = (JobListener<Job<T>>) listener;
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
    public int getType() {
        return mState;
    }

    @Override
    public SdkException getError() {
        return mError;
    }

    @Override
    public SdkException getException() {
        return mError;
    }

    public void link(Job<T>... jobs) {
        // Appends, so linking the same job twice runs it twice; jobs run in the order they were
        // linked.
        mNext.addAll(Arrays.asList(jobs));
    }

    /** An async job runs on a background thread instead of the caller's. */
    public void setAsync(boolean async) {
        mAsync = async;
    }

    public void execute(final Cancellable cancellable) {
        // A job cancelled before it starts keeps its old state and never tells its listener.
        if (cancellable != null && cancellable.isCancelled()) {
            LogUtils.d("Job", "execute cancelled ", mName);
            return;
        }
        mState = STATE_RUNNING;
        // Clears the error from an earlier run, so a job run again does not report a stale
        // failure.
        mError = null;
        if (mAsync) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    Job.this.run(cancellable);
                }
            });
        } else {
            run(cancellable);
        }
    }

    public abstract void run(Cancellable cancellable);

    public void notifyJobSuccess(Cancellable cancellable) {
        // The state is set before the listener runs, so the listener sees STATE_SUCCESS.
        mState = STATE_SUCCESS;
        if (mListener != null) {
            mListener.onJob(this);
        }
        // The listener is told even when the job is cancelled; only the linked jobs are skipped.
        if (cancellable != null && cancellable.isCancelled()) {
            return;
        }
        for (Job<T> next : mNext) {
            // Linked jobs are executed one after another; a synchronous one finishes its run
            // before the next is executed.
            next.execute(cancellable);
        }
    }

    public void notifyJobFail(Cancellable cancellable, SdkException error) {
        mState = STATE_FAILED;
        mError = error;
        if (mListener != null) {
            mListener.onJob(this);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + mName + ", state=" + mState + ", error=" + mError + ")";
    }
}
