/*
 * Process-wide holder of one weak reference to an AIWatchViewController, so holding it here does
 * not keep a closed page's controller alive.
 */
package com.norlelor.video.app.player.aiwatch;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the AI watch page's view controller for the player views that draw from it (the
 * program switch animation); the controller is held weakly and registers itself.
 */
public class AIWatchManager {
    private static AIWatchManager instance;
    /**
     * Starts as a reference to nothing, so callers get a reference whose get() is null until a
     * controller is set.
     */
    private WeakReference<AIWatchViewController> viewControllerRef = new WeakReference<AIWatchViewController>(null);

    private AIWatchManager() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized AIWatchManager getInstance(Context context) {
        if (instance == null) {
            instance = new AIWatchManager();
        }
        return instance;
    }

    public void setViewController(WeakReference<AIWatchViewController> controllerRef) {
        this.viewControllerRef = controllerRef;
    }

    public WeakReference<AIWatchViewController> getViewControllerRef() {
        return viewControllerRef;
    }
}
