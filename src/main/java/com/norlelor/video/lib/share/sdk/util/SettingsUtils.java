/*
 * Reads and writes string and boolean settings, either in Android's system settings or in a
 * DataStore chosen by authority. The compat methods decide between the two stores with the same
 * SDK-version test, so a value written with putSettingCompat is read back by getSettingCompat from
 * the same store on the same device.
 */
package com.norlelor.video.lib.share.sdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.norlelor.data.DataStore;

public class SettingsUtils {
    /**
     * Settings.System.putString needs the WRITE_SETTINGS permission, without which Android refuses
     * the write.
     */
    public static void putSystemSetting(Context context, String key, String value) {
        Settings.System.putString(context.getContentResolver(), key, value);
    }

    public static void putDataString(Context context, String authority, String key, String value) {
        // Each call opens a new DataStore for the authority, and no instance is kept between
        // calls.
        new DataStore(context, authority).putString(key, value);
    }

    public static void putDataBoolean(Context context, String authority, String key, boolean value) {
        new DataStore(context, authority).putBoolean(key, value);
    }

    // From Android 6.0 on, values go to the data store instead of the system settings
    public static void putSettingCompat(Context context, String authority, String key, String value) {
        if (Build.VERSION.SDK_INT >= 23) {
            putDataString(context, authority, key, value);
        } else {
            putSystemSetting(context, key, value);
        }
    }

    public static String getDataString(Context context, String authority, String key, String def) {
        String value = new DataStore(context, authority).getString(key, def);
        return value;
    }

    public static String getDataStringOrEmpty(Context context, String authority, String key) {
        String dataString = getDataString(context, authority, key, "");
        return dataString;
    }

    public static boolean getDataBoolean(Context context, String authority, String key) {
        // A missing key reads as false.
        boolean value = new DataStore(context, authority).getBoolean(key, false);
        return value;
    }

    public static String getSystemSetting(Context context, String key) {
        String string = Settings.System.getString(context.getContentResolver(), key);
        return string;
    }

    public static String getSettingCompat(Context context, String authority, String key) {
        // On API 23 and later a missing key gives "" from the data store; on older versions
        // Settings.System.getString returns null for a missing key.
        String dataStringOrEmpty = Build.VERSION.SDK_INT >= 23 ? getDataStringOrEmpty(context, authority, key) : getSystemSetting(context, key);
        // Both branches end in a non-null string, so callers can test isEmpty without a null
        // check.
        if (dataStringOrEmpty == null) {
            dataStringOrEmpty = "";
        }
        return dataStringOrEmpty;
    }
}
