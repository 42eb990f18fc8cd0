/*
 * Stores preferences under string keys; create picks the backing store, a
 * ContentProviderPreferenceStore when multiProcess is true and a PreferenceHelper otherwise, both
 * built from the context and file name.
 */
package com.norlelor.video.lib.share.system.preference;

import android.content.Context;

import com.norlelor.video.lib.share.system.contentprovider.ContentProviderPreferenceStore;

public abstract class PreferenceStore
{
    public static PreferenceStore create(Context context, String fileName, boolean multiProcess) {
        return multiProcess ? new ContentProviderPreferenceStore(context, fileName) : new PreferenceHelper(
                context, fileName);
    }

    public abstract void clear();

    public abstract boolean getBoolean(String s, boolean defaultValue);

    public abstract int getInt(String s, int defaultValue);

    public abstract long getLong(String s, long defaultValue);

    /**
     * Unlike the other getters, getString takes no default value.
     */
    public abstract String getString(String key);

    public abstract void putBoolean(String s, boolean defaultValue);

    public abstract void putLong(String s, long defaultValue);

    public abstract void putString(String s, String defaultValue);

    public abstract void apply();
}
