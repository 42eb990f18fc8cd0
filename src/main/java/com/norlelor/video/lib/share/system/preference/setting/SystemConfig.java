/*
 * Reads and writes player settings in the system_config file through a new PreferenceHelper on
 * each call. Skipping the opening and ending defaults to on, forced full screen to off and stream
 * type to 0. The begin-end and full-screen methods read and write the same keys as the jump and
 * forced full-screen ones, so changing either pair changes both.
 */
package com.norlelor.video.lib.share.system.preference.setting;

import android.content.Context;

import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

/**
 * The user's player settings: skip the opening and ending, full screen, forced scaling and the
 * preferred stream.
 */
public class SystemConfig {
    private static final String NAME = "system_config";

    private static PreferenceHelper prefs(Context context) {
        return PreferenceHelper.getInstance(context, NAME);
    }

    public static boolean isJumpEnabled(Context context) {
        // Defaults to true, so skipping stays on until the user turns it off.
        return prefs(context).getBoolean("jump_enabled", true);
    }

    public static void setJumpEnabled(Context context, boolean enabled) {
        prefs(context).putBoolean("jump_enabled", enabled);
    }

    /** Skipping the opening and ending, as the general settings name it: the jump flag. */
    public static boolean isBeginEndEnabled(Context context) {
        return isJumpEnabled(context);
    }

    public static void setBeginEndEnabled(Context context, boolean enabled) {
        setJumpEnabled(context, enabled);
    }

    /** Full screen, as the general settings name it: the forced full-screen flag. */
    public static boolean isFullScreenEnabled(Context context) {
        return isForceFullScreen(context);
    }

    public static void setFullScreenEnabled(Context context, boolean enabled) {
        setForceFullScreen(context, enabled);
    }

    public static boolean isForceFullScreen(Context context) {
        return prefs(context).getBoolean("force_full_screen", false);
    }

    public static void setForceFullScreen(Context context, boolean enabled) {
        prefs(context).putBoolean("force_full_screen", enabled);
    }

    public static int getStreamType(Context context) {
        // Returns 0 until a stream type is saved.
        return prefs(context).getInt("stream_type", 0);
    }

    public static void setStreamType(Context context, int streamType) {
        // Written with apply, so this returns before the value reaches disk, though reads in this
        // process already see it.
        prefs(context).putInt("stream_type", streamType);
    }
}
