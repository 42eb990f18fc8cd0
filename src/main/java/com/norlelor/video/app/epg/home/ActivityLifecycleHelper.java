/*
 * Gives screen helpers shared fields for the screen and its root view, and empty resume and pause
 * steps that subclasses override as needed.
 */
package com.norlelor.video.app.epg.home;

import android.app.Activity;
import android.view.View;

/**
 * Base of the helpers that follow one screen's lifecycle: the screen, its root view, and the
 * resume and pause steps a helper acts on.
 */
public abstract class ActivityLifecycleHelper {
    protected Activity activity;
    protected View view;

    protected void onResume() {
    }

    protected void onPause() {
    }
}
