/*
 * A cancel flag that is set once and never cleared. It holds its Context through a weak reference,
 * so the context can still be garbage collected.
 */
package com.norlelor.sdk.util.task;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ContextCancellable implements Cancellable {
    private WeakReference<Context> contextRef;
    private boolean cancelled;

    public ContextCancellable(Context ctx) {
        this.contextRef = new WeakReference<>(ctx);
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }
}
