/*
 * Tracks whether the app has any started activity and drives listeners from that. init calls
 * startMonitor, which registers lifecycle callbacks with the Application and seeds a count of
 * started activities. Every listener gets start when the count leaves 0 and stop when it returns
 * to 0. release unregisters and resets, so the monitor can be started again.
 */
package com.norlelor.video.lib.share.ifimpl.business;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.business.IBusinessService;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.callbacks.ServiceController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.callbacks.ServiceListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The active-state monitor: counts the app's started activities from the time it is started (a
 * page in front then counts as one) and starts its listeners when the first one starts, stops
 * them when the last one stops.
 */
class BusinessImpl extends ServiceController.BaseServiceController implements IBusinessService {
    /**
     * Copy-on-write, so start and stop loop over a snapshot, and a listener can be added during a
     * callback without a ConcurrentModificationException.
     */
    private final List<ServiceListener> mListeners = new CopyOnWriteArrayList<ServiceListener>();
    /**
     * Number of activities started and not yet stopped, seeded by startMonitor from the process
     * importance.
     */
    private int mStarted;
    private Application mApplication;

    private final Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment: only the start that moves the count from 0 to 1 starts the
            // listeners.
            if (mStarted++ == 0) {
                BusinessImpl.this.start();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The mStarted > 0 guard keeps a stop with no counted start from driving the count
            // below 0.
            if (mStarted > 0 && --mStarted == 0) {
                BusinessImpl.this.stop();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    @Override
    public void init() {
        startMonitor();
    }

    @Override
    public synchronized void startMonitor() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        // Runs once while mApplication is null, and only when the app context is an Application;
        // otherwise nothing is registered.
        if (mApplication == null && context instanceof Application) {
            mApplication = (Application) context;
            mApplication.registerActivityLifecycleCallbacks(mCallbacks);
            // the monitor may start while a page of the app is already in front (the restart
            // task comes on minutes after the home started): that page counts as started
            ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(state);
            // Lower importance numbers mean nearer the front, so a foreground or visible process
            // counts one started page; IMPORTANCE_FOREGROUND passes and IMPORTANCE_CACHED does
            // not.
            mStarted = state.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE ? 1 : 0;
            if (mStarted == 1) {
                start();
            }
        }
    }

    @Override
    public void setListener(ServiceListener listener) {
        addListener(listener);
    }

    @Override
    public void addListener(ServiceListener listener) {
        // Null and duplicates are ignored. A listener added while the app is started gets no start
        // until the next 0-to-1 change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public synchronized void release() {
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mCallbacks);
            mApplication = null;
        }
        mListeners.clear();
        // Listeners are cleared without a stop call, and the count is reset so a later
        // startMonitor seeds it afresh.
        mStarted = 0;
    }

    @Override
    public void start() {
        for (ServiceListener listener : mListeners) {
            listener.start();
        }
    }

    @Override
    public void stop() {
        for (ServiceListener listener : mListeners) {
            listener.stop();
        }
    }
}
