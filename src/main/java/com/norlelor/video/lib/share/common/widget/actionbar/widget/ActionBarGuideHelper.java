/*
 * Keeps one boolean in its own preferences file, read and written through the application context
 * from AppRuntimeEnv, so callers need no context.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.widget;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

/**
 * Whether the action bar's scene guide is still to be shown (it is shown once).
 */
public class ActionBarGuideHelper {
    private static final String PREFS = "action_bar_guide";
    private static final String KEY_SHOWN = "scene_guide_shown";

    public static boolean shouldPresentSceneGuide() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        // True until setSceneGuideShown stores true; clearing the app's data makes it true again.
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SHOWN, false);
    }

    /** Once shown, the guide is not presented again. */
    public static void setSceneGuideShown() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        // apply stores in the background, but the next read in this process already sees true.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOWN, true).apply();
    }
}
