/*
 * Wraps one private SharedPreferences file opened at construction. Every get reads from it, and
 * every put writes one key and returns without waiting.
 */
package com.norlelor.video.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one named preference file of the app.
 */
public class SharedConfigStore {
    private final SharedPreferences prefs;

    public SharedConfigStore(Context context, String name) {
        // MODE_PRIVATE makes the file readable only by this app.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply makes the value visible to later gets at once, but it writes to disk in the
        // background and reports no failure.
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
