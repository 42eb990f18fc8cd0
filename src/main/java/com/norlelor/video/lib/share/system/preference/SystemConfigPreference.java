/*
 * Reads the stored ai_watch_tag_json text from the system_config_pref file, giving the empty
 * string when none is stored.
 */
package com.norlelor.video.lib.share.system.preference;

import android.content.Context;

/**
 * System-wide values the server hands down and the app keeps.
 */
public class SystemConfigPreference {
    private static final String NAME = "system_config_pref";

    public static String getAIWatchTagJson(Context context) {
        return PreferenceHelper.getInstance(context, NAME).getString("ai_watch_tag_json", "");
    }
}
