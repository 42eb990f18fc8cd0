/*
 * Stores and reads int values under caller-supplied keys in the StartUpPreference store. Each call
 * creates a new PreferenceHelper, and reads pass 0 as the default.
 */
package com.norlelor.video.app.epg.preference;

import android.content.Context;

import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

public class StartUpPreference {
    public static void setStartUpInt(Context context, String key, int value) {
        new PreferenceHelper(context, "StartUpPreference").putInt(key, value);
    }

    public static int getStartUpInt(Context context, String key) {
        return new PreferenceHelper(context, "StartUpPreference").getInt(key, 0);
    }
}
