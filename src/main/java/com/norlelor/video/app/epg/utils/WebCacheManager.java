/*
 * Process-wide singleton. init loads the preferences and the installed version code, and
 * needClearCache compares that code with the last one stored. Before init, or after init with a
 * null context, needClearCache always answers false.
 */
package com.norlelor.video.app.epg.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Decides when the web pages' cache is cleared: once after each install or upgrade of the app.
 */
public class WebCacheManager {
    private static final WebCacheManager INSTANCE = new WebCacheManager();
    private SharedPreferences prefs;
    private long versionCode;

    public static WebCacheManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences("web_cache", Context.MODE_PRIVATE);
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package counts as version 0, which still differs from the unset default
            // of -1.
            versionCode = 0;
        }
    }

    /** True the first time it is asked after the app's version changed; it then remembers. */
    public boolean needClearCache() {
        if (prefs == null) {
            return false;
        }
        // -1 means no version was ever recorded, so a fresh install answers true. Example: stored
        // 5 with 6 installed stores 6 and returns true; the next call returns false.
        long cleared = prefs.getLong("cleared_version", -1);
        if (cleared == versionCode) {
            return false;
        }
        prefs.edit().putLong("cleared_version", versionCode).apply();
        return true;
    }
}
