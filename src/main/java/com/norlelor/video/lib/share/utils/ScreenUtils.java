/*
 * Wraps one private SharedPreferences file opened through the application context, so every
 * activity shares the same values. setHomeFlag and isHomeFlagSet keep a single boolean. clearCache
 * wipes every other key but keeps that flag, and onColdExit reaches it when the app is left.
 */
package com.norlelor.video.lib.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The home screen's state kept across starts: whether the app was left from the home screen, and
 * the screen's cached values, forgotten on a cold exit.
 */
public class ScreenUtils {
    private static final String NAME = "screen_state";
    private static final String HOME_FLAG = "home_flag";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Only opens the preferences file and writes nothing.
        prefs(context);
    }

    public static void setHomeFlag(Activity activity, boolean flag) {
        prefs(activity).edit().putBoolean(HOME_FLAG, flag).apply();
    }

    public static boolean isHomeFlagSet(Activity activity) {
        return prefs(activity).getBoolean(HOME_FLAG, false);
    }

    /** The app is left for good: the cached screen values go, the home flag stays. */
    public static void onColdExit(Activity activity) {
        clearCache(activity);
    }

    public static void clearCache(Context context) {
        // The flag is read before the clear and written back in the same edit; a flag that was
        // never set comes back as false.
        boolean home = prefs(context).getBoolean(HOME_FLAG, false);
        // An editor's clear() is applied before its puts in one commit, whatever the call order,
        // so the flag survives the wipe.
        prefs(context).edit().clear().putBoolean(HOME_FLAG, home).apply();
    }
}
