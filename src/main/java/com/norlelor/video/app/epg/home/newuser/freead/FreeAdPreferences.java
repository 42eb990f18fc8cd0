/*
 * Keeps one-time display flags for free-ad prompts in the free_ad preference store, so each prompt
 * appears once across launches. Every setter writes only true, and none of these methods clears a
 * flag. Every getter returns false when the key was never written. Exit and top-bar flags are
 * keyed per integer, so setExitShown(context, 3) writes free_ad_exit_3 and each index is tracked
 * on its own.
 */
package com.norlelor.video.app.epg.home.newuser.freead;

import android.content.Context;

import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

public class FreeAdPreferences {
    /**
     * The presenter calls this from the dialog's shown callback rather than on creation, so a
     * dialog that never appears can be offered again.
     */
    public static void setFirstDayShown(Context context) {
        PreferenceHelper.getInstance(context, "free_ad").putBoolean("free_ad_first_day", true);
    }

    public static boolean isFirstDayShown(Context context) {
        return PreferenceHelper.getInstance(context, "free_ad").getBoolean("free_ad_first_day", false);
    }

    public static void setExceedDayShown(Context context) {
        PreferenceHelper.getInstance(context, "free_ad").putBoolean("free_ad_exceed_day", true);
    }

    public static boolean isExceedDayShown(Context context) {
        return PreferenceHelper.getInstance(context, "free_ad").getBoolean("free_ad_exceed_day", false);
    }

    public static void setExitShown(Context context, int i) {
        PreferenceHelper.getInstance(context, "free_ad").putBoolean("free_ad_exit_" + i, true);
    }

    public static boolean isExitShown(Context context, int i) {
        return PreferenceHelper.getInstance(context, "free_ad").getBoolean("free_ad_exit_" + i, false);
    }

    public static void setTopBarShown(Context context, int i) {
        PreferenceHelper.getInstance(context, "free_ad").putBoolean("free_ad_top_bar_" + i, true);
    }

    public static boolean isTopBarShown(Context context, int i) {
        return PreferenceHelper.getInstance(context, "free_ad").getBoolean("free_ad_top_bar_" + i, false);
    }
}
