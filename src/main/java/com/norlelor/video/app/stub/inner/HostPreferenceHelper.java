/*
 * Keeps the new-user, new-host and start-time values in one private preference file. isNewUser
 * combines the read with the write, so the flag turns false after its first true answer, while
 * getIsNewUserWithoutSave checks the flag without changing it.
 */
package com.norlelor.video.app.stub.inner;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.app.stub.outif.IHostPref;

/**
 * New-user and new-host state of the host. A user is new until the first start has been saved.
 */
class HostPreferenceHelper implements IHostPref {
    private static final String PREF_NAME = "host-preference";

    /**
     * The file is fetched on every call instead of being cached, which is why each method takes a
     * context.
     */
    private SharedPreferences pref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the flag and records the first start, so only the first call of a new user answers
     * true.
     */
    @Override
    public boolean isNewUser(Context context) {
        boolean isNew = getIsNewUserWithoutSave(context);
        if (isNew) {
            setNewUserWithFirstStart(context);
        }
        return isNew;
    }

    @Override
    public boolean getIsNewUserWithoutSave(Context context) {
        // Defaults to true, so a fresh install or cleared app data counts as a new user.
        return pref(context).getBoolean("new_user", true);
    }

    @Override
    public void setNewUserWithFirstStart(Context context) {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // later read in this process already sees false.
        pref(context).edit().putBoolean("new_user", false).apply();
    }

    @Override
    public void setIsNewHost(Context context) {
        pref(context).edit().putBoolean("new_host", true).apply();
    }

    @Override
    public void setStartTime(Context context, long startTime) {
        pref(context).edit().putLong("start_time", startTime).apply();
    }
}
