/*
 * Stores two phone numbers in the private "keyboard_login" preferences: a temporary one under
 * key_phone_temp and a pre-login one under key_phone_pre_login. Each method reopens the
 * preferences into the static sPrefs, and each save writes synchronously with commit.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class LoginPreference {
    /**
     * Overwritten by every call; no method reads it before setting it.
     */
    private static SharedPreferences sPrefs = null;

    public static void savePhoneTemp(Context context, String phoneNum) {
        sPrefs = context.getSharedPreferences("keyboard_login", Context.MODE_PRIVATE);
        sPrefs.edit().putString("key_phone_temp", phoneNum).commit();
        LogUtils.i("EPG/LoginPreference", ">>>> savePhoneTemp: ", phoneNum);
    }

    public static String getPhoneTemp(Context context) {
        sPrefs = context.getSharedPreferences("keyboard_login", Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been saved.
        String phoneNum = sPrefs.getString("key_phone_temp", "");
        LogUtils.i("EPG/LoginPreference",
                ">>>> getPhoneTemp: ", Integer.valueOf(android.R.attr.value));
        return phoneNum;
    }

    public static void savePhonePre(Context context, String phoneNum) {
        sPrefs = context.getSharedPreferences("keyboard_login", Context.MODE_PRIVATE);
        sPrefs.edit().putString("key_phone_pre_login", phoneNum).commit();
        LogUtils.i("EPG/LoginPreference",
                ">>>> savePhonePre: ", phoneNum);
    }

    public static String getPhonePre(Context context) {
        sPrefs = context.getSharedPreferences("keyboard_login", Context.MODE_PRIVATE);
        String phoneNum = sPrefs.getString("key_phone_pre_login", "");
        LogUtils.i("EPG/LoginPreference",
                ">>>> getPhonePre: ", Integer.valueOf(android.R.attr.value));
        return phoneNum;
    }

    public static void clearPhoneTemp() {
        // Clears by writing an empty string, which getPhoneTemp returns the same as a missing
        // value; uses the application context, so callers need none.
        savePhoneTemp(AppRuntimeEnv.get().getApplicationContext(), "");
    }
}
