/*
 * A duplicate-free listener collection backed by a copy-on-write list, so subclasses can iterate
 * the protected list while others add or remove. Both add methods refuse an element already
 * present and report false.
 */
package com.norlelor.sdk.util;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerList<T> {
    protected final CopyOnWriteArrayList<T> mListeners = new CopyOnWriteArrayList<>();

    public final boolean addListener(T t) {
        return !this.mListeners.contains(t) ? this.mListeners.add(t) : false;
    }

    /**
     * location must lie between 0 and the current size, or the list throws
     * IndexOutOfBoundsException.
     */
    public final boolean addListener(int location, T t) {
        boolean result = false;
        if (!mListeners.contains(t)) {
            mListeners.add(location, t);
            result = true;
        }

        return result;
    }

    public final boolean removeListener(T t) {
        return this.mListeners.remove(t);
    }

    public final void clear() {
        this.mListeners.clear();
    }
}
