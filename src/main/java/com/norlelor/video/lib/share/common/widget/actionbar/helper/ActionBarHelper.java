/*
 * Static helpers over one private SharedPreferences file, plus ActionBarController. setVisible and
 * setActionBarVisible only forward to the controller; the context argument goes unread. The count
 * and flag are plain stored values with defaults of 0 and false.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.helper;

import android.content.Context;

import com.norlelor.video.lib.share.common.widget.actionbar.ActionBarController;

/**
 * The action bar state the home page keeps: whether the bar shows, whether its menu guide is
 * still to be shown, and the counters and flags other guides store for it.
 */
public class ActionBarHelper {
    private static final String PREFS = "action_bar";
    private static final String KEY_COUNT = "action_bar_count";
    private static final String KEY_FLAG = "action_bar_flag";
    private static final String KEY_MENU_GUIDE = "menu_guide_shown";

    public static void setVisible(boolean visible) {
        ActionBarController.getInstance().setVisible(visible);
    }

    public static void setActionBarVisible(Context context, boolean visible) {
        setVisible(visible);
    }

    /** No guide is shown over the bar in this build. */
    public static boolean isGuideShowing() {
        return false;
    }

    /** The bar has no gift button in this build. */
    public static boolean isGiftEnabled() {
        return false;
    }

    /**
     * Reads through the application context from AppRuntimeEnv, not a passed-in context. Returns
     * true until menu_guide_shown is stored as true, which no method here writes.
     */
    public static boolean shouldShowMenuGuide() {
        return !prefs(com.norlelor.video.lib.framework.core.env.AppRuntimeEnv.get().getApplicationContext())
                .getBoolean(KEY_MENU_GUIDE, false);
    }

    public static int getActionBarCount(Context context) {
        return prefs(context).getInt(KEY_COUNT, 0);
    }

    public static void setActionBarCount(Context context, int count) {
        // apply writes to disk in the background, while a read right after already sees the new
        // value in memory.
        prefs(context).edit().putInt(KEY_COUNT, count).apply();
    }

    public static boolean getActionBarFlag(Context context) {
        return prefs(context).getBoolean(KEY_FLAG, false);
    }

    public static void setActionBarFlag(Context context, boolean flag) {
        prefs(context).edit().putBoolean(KEY_FLAG, flag).apply();
    }

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
