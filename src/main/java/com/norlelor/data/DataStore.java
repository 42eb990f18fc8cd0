/*
 * Reads and writes string and boolean values in one SharedPreferences file, named by the authority
 * and private to the app. Every put is a separate edit.
 */
package com.norlelor.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept for one authority (a preferences file of that name).
 */
public class DataStore {
    private final SharedPreferences prefs;

    public DataStore(Context context, String authority) {
        prefs = context.getSharedPreferences(authority, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background. A
        // get made right after the put already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
