/*
 * Passes the login pages' password-hidden setting straight through to a new
 * PasswordVisibilityPreference on each call, so it keeps no state of its own.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.local;

import android.content.Context;

import com.norlelor.video.lib.share.ifimpl.ucenter.account.preference.PasswordVisibilityPreference;

/**
 * Whether the login pages hide the password (see PasswordVisibilityPreference).
 */
public class PasswordDisplaySettings {
    public boolean isPasswordHidden(Context context) {
        return new PasswordVisibilityPreference().isPasswordHidden(context);
    }

    public void setPasswordHidden(Context context, boolean hidden) {
        new PasswordVisibilityPreference().setPasswordHidden(context, hidden);
    }
}
