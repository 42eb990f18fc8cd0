/*
 * Each get builds a new wrapper over the platform preference file of that name. Writes use commit,
 * so they are on disk when save returns and block the calling thread until then.
 */
package com.norlelor.video.app.stub.jar.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named private preference file with typed reads and immediate saves.
 */
public class Preference {
    private final SharedPreferences sharedPreferences;

    private Preference(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public static Preference get(Context context, String name) {
        return new Preference(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String get(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        // The platform throws ClassCastException if the key holds a value that is not an int.
        return sharedPreferences.getInt(key, defValue);
    }

    public void save(String key, String value) {
        // commit's success flag is dropped, so a failed write is not reported to the caller.
        sharedPreferences.edit().putString(key, value).commit();
    }

    public void save(String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }
}
