/*
 * Wraps one private SharedPreferences file, opened through the application context on every call,
 * with typed getters and setters. Strings default to empty, and flags and numbers to false or 0.
 * Null strings are stored as empty, so readers never get null. Writes use apply, which updates the
 * in-memory values at once and writes to disk in the background.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account kept on the device: who the user is, the passport cookie, the VIP answer
 * of the server and the level; empty after logout.
 */
public class AccountStore {
    private static final String NAME = "account_store";
    private static final AccountStore sInstance = new AccountStore();

    public static AccountStore getInstance() {
        return sInstance;
    }

    private AccountStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value == null ? "" : value).apply();
    }

    public boolean getFlag(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public void putFlag(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public int getVapType(Context context) {
        return prefs(context).getInt("vap_type", 0);
    }

    public void saveVapType(Context context, int vapType) {
        prefs(context).edit().putInt("vap_type", vapType).apply();
    }

    public int getLevel(Context context) {
        return prefs(context).getInt("level", 0);
    }

    public void saveLevel(Context context, int level) {
        prefs(context).edit().putInt("level", level).apply();
    }

    /** The server's last user info answer as it came. */
    public String getStoredString(Context context) {
        return get(context, "user_info");
    }

    /** Forgets the account, keeping nothing of the user. */
    public void clear(Context context) {
        // Removes every key in the file, including the gift dialog flags, the vap type and the
        // level, not only the user's identity.
        prefs(context).edit().clear().apply();
    }
}
