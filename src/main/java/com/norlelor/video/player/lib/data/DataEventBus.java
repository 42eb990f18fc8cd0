/*
 * Keeps a single shared list of weak references to the objects registered or posted to it. Every
 * register call first prunes the references whose objects were collected, then adds the non-null
 * items. The list therefore grows only by live entries and shrinks lazily.
 */
package com.norlelor.video.player.lib.data;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide record of the play data work in flight: the loaders register their jobs and
 * request stats here, and jobs started outside a loader are posted. Entries are held weakly, so
 * finished work drops out by itself.
 */
public class DataEventBus {
    private static final String TAG = "Player/Lib/Data/DataEventBus";
    private static DataEventBus instance;
    private final List<WeakReference<Object>> entries = new ArrayList<WeakReference<Object>>();

    private DataEventBus() {
    }

    /**
     * Lazily created singleton; the synchronized method makes the first creation happen once even
     * when threads race.
     */
    public static synchronized DataEventBus getInstance() {
        if (instance == null) {
            instance = new DataEventBus();
        }
        return instance;
    }

    public synchronized void register(Object... items) {
        prune();
        for (Object item : items) {
            if (item != null) {
                entries.add(new WeakReference<Object>(item));
            }
        }
    }

    public synchronized void post(Object job) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "post " + job);
        }
        // register is also synchronized; the monitor is reentrant, so calling it while this method
        // holds the lock does not block.
        register(job);
    }

    private void prune() {
        Iterator<WeakReference<Object>> it = entries.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }
}
