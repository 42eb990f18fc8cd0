/*
 * Thin wrapper over one named SharedPreferences file that accepts a null Context: without one,
 * every put does nothing and every get returns the default it was given. Writes go through
 * apply(), which updates the in-memory values at once and writes to disk in the background without
 * reporting failure.
 */
package com.norlelor.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsStore
{
    private SharedPreferences prefs;

    public SharedPrefsStore(Context context, String spFile)
    {
        if (context != null)
        {
            // MODE_PRIVATE is OR'ed with MODE_MULTI_PROCESS, which on Android asks for the file to
            // be reloaded when another process has changed it.
            prefs = context.getSharedPreferences(spFile,
                    Context.MODE_PRIVATE |
                            Context.MODE_MULTI_PROCESS);
        }
    }

    public void putString(String key, String value)
    {
        if (prefs != null)
        {
            // Each put opens its own editor, so two calls in a row make two separate apply()
            // commits rather than one batch; the other put methods work the same way.
            prefs.edit().putString(key, value).apply();
        }
    }

    public void putLong(String key, long value)
    {
        if (prefs != null)
        {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public void putInt(String key, int value)
    {
        if (prefs != null)
        {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public void putBoolean2(String key, boolean value)
    {
        if (prefs != null)
        {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public String getString(String key)
    {
        // Defaults to an empty string, so a missing key and a stored empty string read the same.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue)
    {
        // With no prefs, the given default comes back unchanged, null included.
        return prefs != null ? prefs.getString(key, defaultValue) : defaultValue;
    }

    public long getLong(String key, long defaultValue)
    {
        return prefs != null ? prefs.getLong(key, defaultValue) : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        return prefs != null ? prefs.getBoolean(key, defaultValue) : defaultValue;
    }
}
