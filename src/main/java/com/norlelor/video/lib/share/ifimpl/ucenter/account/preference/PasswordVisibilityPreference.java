/*
 * Reads and writes one boolean, "hidden", in the preference file named by NAME through
 * PreferenceHelper; while nothing has been stored, isPasswordHidden returns true.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.preference;

import android.content.Context;

import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

/**
 * Whether the login pages hide the password the user types; hidden unless the user shows it.
 */
public class PasswordVisibilityPreference {
    private static final String NAME = "account_password";

    public boolean isPasswordHidden(Context context) {
        return PreferenceHelper.getInstance(context, NAME).getBoolean("hidden", true);
    }

    public void setPasswordHidden(Context context, boolean hidden) {
        PreferenceHelper.getInstance(context, NAME).putBoolean("hidden", hidden);
    }
}
