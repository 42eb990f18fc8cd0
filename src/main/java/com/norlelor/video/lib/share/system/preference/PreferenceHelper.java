/*
 * Wraps one SharedPreferences file chosen by name. Every factory and static helper builds a new
 * wrapper, but the platform hands back the same cached preferences object per name within a
 * process, so wrappers on one name share values. Overloaded get and save shortcuts route to the
 * typed methods. Writes use apply, which updates memory at once and writes to disk in the
 * background; commitInt instead writes synchronously.
 */
package com.norlelor.video.lib.share.system.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file per name; each write is applied at once.
 */
public class PreferenceHelper extends PreferenceStore {
    private final SharedPreferences mPreferences;

    public PreferenceHelper(Context context, String name) {
        // Uses the application context so a helper built from an activity does not hold it.
        mPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * getInstance, obtain and get each build a fresh helper on every call; none caches one.
     */
    public static PreferenceHelper getInstance(Context context, String name) {
        return new PreferenceHelper(context, name);
    }

    public static PreferenceHelper obtain(Context context, String name) {
        return new PreferenceHelper(context, name);
    }

    public static PreferenceHelper get(Context context, String name) {
        return new PreferenceHelper(context, name);
    }

    public static String getString(Context context, String name, String key, String defaultValue) {
        return new PreferenceHelper(context, name).getString(key, defaultValue);
    }

    /**
     * A missing key gives the empty string here, unlike the instance getString(key), which gives
     * null.
     */
    public static String getString(Context context, String name, String key) {
        return getString(context, name, key, "");
    }

    public static void putString(Context context, String name, String key, String value) {
        new PreferenceHelper(context, name).putString(key, value);
    }

    /**
     * Defaults to the empty string, so a caller cannot tell a missing key from a stored empty
     * value; contains tells them apart.
     */
    public String get(String key) {
        return getString(key, "");
    }

    public String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /**
     * The overload is picked by the default's type: get("k", 0) reads an int and get("k", 0L) a
     * long. Reading a key stored as another type makes SharedPreferences throw ClassCastException.
     */
    public boolean get(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public long get(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public void save(String key, String value) {
        putString(key, value);
    }

    public void save(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * Saving an int here and reading it back with the long overload fails, since the stored type
     * must match the getter.
     */
    public void save(String key, int value) {
        putInt(key, value);
    }

    public void save(String key, long value) {
        putLong(key, value);
    }

    @Override
    public void clear() {
        // clear with apply empties memory at once, while the file is rewritten in the background.
        mPreferences.edit().clear().apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    @Override
    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    /** Writes at once and tells whether the value was stored. */
    public boolean commitInt(String key, int value) {
        // commit blocks until written and returns false if the disk write failed, which apply
        // cannot report.
        return mPreferences.edit().putInt(key, value).commit();
    }

    @Override
    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

    public void remove(String key) {
        // Removing a key makes later reads fall back to the caller's default.
        mPreferences.edit().remove(key).apply();
    }

    @Override
    public void apply() {
    }
}
