/*
 * Saves and reads a single string under the key "download_address" in the "keyboard" preference
 * store, and logs the value on each save and each read. When nothing has been saved,
 * getApkDownloadUrl returns the empty-string default passed to PreferenceHelper.get.
 */
package com.norlelor.video.app.epg.ui.search.keyboard;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

public class KeyboardPreference {
    public static void saveDownloadAddress(Context context, String downloadAddress) {
        new PreferenceHelper(context, "keyboard").save("download_address", downloadAddress);
        LogUtils.i("EPG/KeyboardPreference", "saveDownloadAddress() -> address = " + downloadAddress);
    }

    public static String getApkDownloadUrl(Context context) {
        String downloadAddress = new PreferenceHelper(context, "keyboard").get("download_address", "");
        LogUtils.i("EPG/KeyboardPreference", "getApkDownloadUrl() -> address = " + downloadAddress);
        return downloadAddress;
    }
}
