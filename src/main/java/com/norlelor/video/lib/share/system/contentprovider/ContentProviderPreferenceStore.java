/*
 * Backs the PreferenceStore calls with a SharedPreferences file in MODE_MULTI_PROCESS, looked up
 * again through prefs() on every call. Writes use commit, which blocks the calling thread until
 * the disk write ends. getString without a default returns null for a missing key.
 */
package com.norlelor.video.lib.share.system.contentprovider;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.share.system.preference.PreferenceStore;

/**
 * A settings store that every process of the app reads alike: the file is reopened for each read,
 * so a value written by another process is seen, and each write is committed at once.
 */
public class ContentProviderPreferenceStore extends PreferenceStore {
    private final Context mContext;
    private final String mName;

    public ContentProviderPreferenceStore(Context context, String name) {
        // Keeps only the application context, so a store built from an activity does not hold that
        // activity.
        mContext = context.getApplicationContext();
        mName = name;
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs() {
        // MODE_MULTI_PROCESS is deprecated on the platform, hence the suppression. Looking it up
        // on each call is what lets a change from another process be reloaded.
        return mContext.getSharedPreferences(mName, Context.MODE_MULTI_PROCESS);
    }

    @Override
    public void clear() {
        prefs().edit().clear().commit();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    @Override
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    @Override
    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    @Override
    public void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    @Override
    public void apply() {
    }
}
