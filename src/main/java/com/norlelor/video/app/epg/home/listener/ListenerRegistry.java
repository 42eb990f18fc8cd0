/*
 * Singleton set of HomeListener objects whose only operations are register and unregister;
 * duplicates are ignored, and the holder class creates the instance on the first getInstance call.
 */
package com.norlelor.video.app.epg.home.listener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ListenerRegistry {

    private Set<HomeListener> listeners = new CopyOnWriteArraySet<>();

    public static ListenerRegistry getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized void register(HomeListener listener) {
        listeners.add(listener);
    }

    public synchronized void unregister(HomeListener listener) {
        listeners.remove(listener);
    }

    private static class InstanceHolder {
        private static final ListenerRegistry instance = new ListenerRegistry();
    }
}
