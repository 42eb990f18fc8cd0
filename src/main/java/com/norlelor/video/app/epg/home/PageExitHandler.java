/*
 * Receives the framework's notices that the app, a page opened from outside, or a coupon page was
 * left, and only logs each one with the activity's simple class name. getInterface hands out this
 * same object, so one instance serves all three notice interfaces.
 */
package com.norlelor.video.app.epg.home;

import android.app.Activity;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.ifmanager.ModuleManager;

/**
 * Told when pages are left: the app, a page another app opened, a page opened for a coupon. Each
 * page finishes itself; this records where the user left.
 */
public class PageExitHandler implements ModuleManager.ExitNotifier, ModuleManager.OutsideExitHandler,
        ModuleManager.PageIOApi, BaseBusinessInterface {
    private static final String TAG = "EPG/PageExitHandler";

    @Override
    public void notifyExit(Activity activity) {
        LogUtils.i(TAG, "app left from ", activity.getClass().getSimpleName());
    }

    @Override
    public void onExit(Activity activity, boolean fromOutside) {
        LogUtils.i(TAG, "page left: ", activity.getClass().getSimpleName(), ", opened from outside: ", fromOutside);
    }

    @Override
    public void couponOut(Activity activity, boolean finish) {
        LogUtils.i(TAG, "coupon page left: ", activity.getClass().getSimpleName(), ", finish: ", finish);
    }

    @Override
    public Object getInterface() {
        // The handler is its own business interface, so callers get the exit notifier, the
        // outside-exit handler and the page API in one object.
        return this;
    }
}
