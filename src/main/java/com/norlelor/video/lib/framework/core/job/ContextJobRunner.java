/*
 * Derives cancellation from a stop flag and a weak reference to the context, so holding the runner
 * does not keep the context alive.
 */
package com.norlelor.video.lib.framework.core.job;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * A runner tied to a context: its jobs are cancelled once it is stopped, once the context is gone,
 * or once the context is an activity that is finishing.
 */
public class ContextJobRunner implements JobRunner {
    private final WeakReference<Context> mContext;
    /**
     * Volatile so a stop made on one thread is seen by jobs that check on another.
     */
    private volatile boolean mStopped;

    public ContextJobRunner(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    @Override
    public boolean isCancelled() {
        if (mStopped) {
            return true;
        }
        Context context = mContext.get();
        return context == null || (context instanceof Activity && ((Activity) context).isFinishing());
    }

    @Override
    public void cancel() {
        // cancel and stop set the same flag and nothing clears it, so a stopped runner stays
        // cancelled.
        mStopped = true;
    }

    @Override
    public void stop() {
        mStopped = true;
    }
}
