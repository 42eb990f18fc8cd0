/*
 * Wraps one Cancellable reference fixed at construction, which may be null. The holder only
 * returns it and never cancels it.
 */
package com.norlelor.sdk.util.task;

public class CancellableHolder {
    private final Cancellable cancellable;

    public CancellableHolder(Cancellable cancellable) {
        this.cancellable = cancellable;
    }

    public Cancellable getCancellable() {
        return this.cancellable;
    }
}
