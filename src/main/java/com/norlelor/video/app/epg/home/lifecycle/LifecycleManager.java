/*
 * Singleton that relays home-screen lifecycle stages to registered listeners. Each notify method
 * calls the matching callback on every listener in registration order, and returns at once when
 * there are none. The copy-on-write set lets a listener remove itself during a notification, as
 * the pick-mode dialog does when home destruction dismisses it.
 */
package com.norlelor.video.app.epg.home.lifecycle;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 首页生命周期通知
 */
public class LifecycleManager {

    /**
     * Duplicates are ignored, so a listener added twice is notified once and a single
     * removeListener call drops it.
     */
    private Set<HomeLifecycleListener> listeners = new CopyOnWriteArraySet<>();

    public static LifecycleManager getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized void addListener(HomeLifecycleListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(HomeLifecycleListener listener) {
        listeners.remove(listener);
    }

    public void notifyResume() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        for (HomeLifecycleListener listener : listeners) {
            listener.onHomeResume();
        }
    }

    public void notifyPause() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        for (HomeLifecycleListener listener : listeners) {
            listener.onHomePause();
        }
    }

    public void notifyDestroy() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        for (HomeLifecycleListener listener : listeners) {
            listener.onHomeDestroy();
        }
    }

    public void notifyBackground() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        for (HomeLifecycleListener listener : listeners) {
            listener.onHomeBackground();
        }
    }

    public void notifyStop() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        for (HomeLifecycleListener listener : listeners) {
            listener.onHomeStop();
        }
    }

    private static class InstanceHolder {
        private static final LifecycleManager instance = new LifecycleManager();
    }

}
