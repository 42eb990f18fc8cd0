/*
 * Process-wide fan-out of key events to registered handlers. The handlers are held in a
 * copy-on-write set, which ignores duplicates and lets handlers be added or removed while a
 * dispatch is in progress.
 */
package com.norlelor.video.app.epg.home.keyevent;

import android.view.KeyEvent;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 分发 KeyEvent
 */
public class KeyEventDispatcher {

    private CopyOnWriteArraySet<KeyEventHandler> handlers = new CopyOnWriteArraySet<>();

    public static KeyEventDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized void addHandler(KeyEventHandler handler) {
        handlers.add(handler);
    }

    public synchronized void removeHandler(KeyEventHandler handler) {
        handlers.remove(handler);
    }

    public boolean hasHandler(KeyEventHandler handler) {
        return handlers.contains(handler);
    }

    /**
     * Every handler is called in insertion order, because |= does not short-circuit, and the
     * result is true if any handler returned true. Example: handlers returning false, true, false
     * give true after all three have run.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean result = false;
        if (handlers != null && handlers.size() > 0) {
            for (KeyEventHandler handler : handlers) {
                result |= handler.handleKeyEvent(keyEvent);
                LogUtils.d("home/KeyEventDispatcher","onKeyDown dispatcher result : "+ result);
            }
        }

        return result;
    }

    /**
     * The holder class defers creating the instance until getInstance is first called, and JVM
     * class initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final KeyEventDispatcher instance = new KeyEventDispatcher();
    }
}
