/*
 * Process-wide singleton that records home, active, visible, tab and current-page state and fans
 * changes out to PageStateListener objects. onHomeKeyEvent marks the state active and arms a
 * 10-minute timer on the main looper. When the timer fires, listeners get onInactive and the timer
 * re-arms every 10 minutes until the next key event restarts it. Listeners live in a copy-on-write
 * set, so adding or removing one during a notification does not disturb the running loop.
 */
package com.norlelor.video.lib.share.uikit2.loader.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PageStateDispatcher {
    private final Object lock = new Object();
    private String currentPageId;
    /**
     * Volatile, so a read from another thread sees the latest value.
     */
    private volatile boolean homeActive;
    private boolean active;
    private boolean pageVisible;
    private long lastActiveTime = 0;
    private int tabIndex = -1;
    private Set<PageStateListener> listeners;
    /**
     * Bound to the main looper, so timeout notifications run on the main thread.
     */
    private InactiveHandler timeoutHandler = new InactiveHandler(Looper.getMainLooper());

    private static final PageStateDispatcher instance = new PageStateDispatcher();

    public static PageStateDispatcher getInstance() {
        return instance;
    }

    private PageStateDispatcher() {
        listeners = new CopyOnWriteArraySet<>();
    }

    public void setHomeActive(boolean isActive) {
        LogUtils.d("PageStateDispatcher", "Active Update-set home activity state- before-" + homeActive + "-after- " + isActive);
        // Any true call refreshes lastActiveTime, even when the state does not change.
        if (isActive) {
            lastActiveTime = SystemClock.elapsedRealtime();
        }
        if (isActive != homeActive) {
            // onHomePage fires only on a false-to-true change, before the flag is updated.
            if (!homeActive && isActive) {
                turnToHomePage();
            }
            homeActive = isActive;
        }
    }

    public boolean isHomeActive() {
        return homeActive;
    }

    public void setActive(boolean isActive) {
        active = isActive;
    }

    public void onHomeKeyEvent() {
        LogUtils.d("PageStateDispatcher", "notifyHomeKeyEvent");
        turnToActive();
        lastActiveTime = SystemClock.elapsedRealtime();
        // Removing earlier messages keeps only one timer pending; 10 * 60 * 1000 is 600000 ms.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendEmptyMessageDelayed(1, 10 * 60 * 1000);
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setPageVisible(boolean visible) {
        // Notifies onStateReset on every call, even when visibility does not change.
        pageVisible = visible;
        notifyStateReset();
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    public boolean isActive() {
        return active;
    }

    public void setCurrentPageId(String id) {
        LogUtils.d("PageStateDispatcher", "setCurrentPageId: " + id);
        currentPageId = id;
    }

    public int getCurrentPageId() {
        // Returns the stored id parsed as an integer.
        return StringUtils.parseInt(currentPageId);
    }

    public void setTabIndex(int index) {
        tabIndex = index;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void addListener(PageStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PageStateListener listener) {
        listeners.remove(listener);
    }

    private void turnToInActive() {
        LogUtils.d("PageStateDispatcher", "turnToInActive");
        active = false;
        synchronized (lock) {
            for (PageStateListener l : listeners) {
                l.onInactive();
            }
        }
    }

    private void turnToActive() {
        LogUtils.d("PageStateDispatcher", "turnToActive");
        active = true;
        synchronized (lock) {
            for (PageStateListener l : listeners) {
                l.onActive();
            }
        }
    }

    private void notifyStateReset() {
        synchronized (lock) {
            for (PageStateListener l : listeners) {
                l.onStateReset();
            }
        }
    }

    private void turnToHomePage() {
        LogUtils.d("PageStateDispatcher", "turnToHomePage");
        synchronized (lock) {
            for (PageStateListener l : listeners) {
                l.onHomePage();
            }
        }
    }

    private class InactiveHandler extends Handler {
        InactiveHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LogUtils.d("PageStateDispatcher", "turn into inactive state");
                    turnToInActive();
                    // Re-arms the timer, so onInactive repeats every 10 minutes until
                    // onHomeKeyEvent clears it.
                    timeoutHandler.sendEmptyMessageDelayed(1, 10 * 60 * 1000);
                    break;
            }
        }
    }
}
