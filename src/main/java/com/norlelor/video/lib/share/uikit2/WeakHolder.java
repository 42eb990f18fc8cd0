/*
 * Keeps a value only weakly, so get returns null once it is garbage-collected or if null was set.
 */
package com.norlelor.video.lib.share.uikit2;

import java.lang.ref.WeakReference;

public class WeakHolder<T> {

    private WeakReference<T> ref;

    public WeakHolder(T t) {
        set(t);
    }

    public void set(T t) {
        ref = new WeakReference<T>(t);
    }

    public T get() {
        return ref != null ? ref.get() : null;
    }

}
