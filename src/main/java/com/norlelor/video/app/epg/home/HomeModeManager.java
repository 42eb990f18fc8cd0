/*
 * Keeps the chosen home mode as a string. The value is cached in memory and saved in the
 * "home_mode" preferences under "proxy_type". getProxyType fills the cache lazily and falls back
 * to NORMAL_TYPE when there is no context or no saved value. setProxyType updates both the cache
 * and the preferences, while release() clears only the cache. The child-mode and special-mode
 * queries both compare the value with CHILD_TYPE, and openChildMode passes the request to the home
 * starter.
 */
package com.norlelor.video.app.epg.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.InterfaceProvider;
import com.norlelor.video.lib.share.ifmanager.ModuleServices;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.mode.IHomeModeHelper;

/**
 * Which home the app shows: "child_type" for child mode, else the normal home. The choice is kept
 * in preferences so the next start opens the same home. Opening the child mode brings up the home
 * with the "child_type" target, which swaps the home's proxy.
 */
public class HomeModeManager extends IHomeModeHelper.Wrapper implements ModuleServices.ChildModeService {
    public static final String CHILD_TYPE = "child_type";
    public static final String NORMAL_TYPE = "normal_type";
    private static final String PREFS = "home_mode";
    private static final String KEY = "proxy_type";

    private String proxyType;

    /**
     * The holder class is loaded on the first getInstance() call, so the single instance is
     * created then, and class initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final HomeModeManager instance = new HomeModeManager();
    }

    public static HomeModeManager getInstance() {
        return InstanceHolder.instance;
    }

    private SharedPreferences prefs() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        // Gives null before the application context exists; callers then treat the mode as
        // NORMAL_TYPE and skip saving.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized String getProxyType() {
        if (proxyType == null) {
            SharedPreferences prefs = prefs();
            proxyType = prefs == null ? NORMAL_TYPE : prefs.getString(KEY, NORMAL_TYPE);
        }
        return proxyType;
    }

    public synchronized void setProxyType(String type) {
        // A null type is stored as NORMAL_TYPE, so the cache never holds null after a set.
        proxyType = type == null ? NORMAL_TYPE : type;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply() writes in the background; the cache already holds the new value, so reads
            // right after the set see it.
            prefs.edit().putString(KEY, proxyType).apply();
        }
    }

    @Override
    public void openChildMode(Context context) {
        InterfaceProvider.getHomeStarter().startChildModeHome(context);
    }

    public boolean isChildMode() {
        return CHILD_TYPE.equals(getProxyType());
    }

    @Override
    public void setChildMode(boolean childMode) {
        setProxyType(childMode ? CHILD_TYPE : NORMAL_TYPE);
    }

    @Override
    public boolean isSpecialModeEnabled() {
        return isChildMode();
    }

    @Override
    public boolean isSimpleMode() {
        return false;
    }

    /** Forgets the cached choice; the next read takes it from preferences again. */
    @Override
    public synchronized void release() {
        // synchronized like the getter and setter, so a read that runs at the same time never sees
        // half a reset.
        proxyType = null;
    }
}
