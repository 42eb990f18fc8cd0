/*
 * Reads the stored APK download URL from the TAB_APPSTORE preferences, with an empty string as the
 * default, and logs the value before returning it.
 */
package com.norlelor.video.app.epg.preference;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

public class AppStorePreference {
    public static String getApkDownloadUrl(Context context) {
        String url = new PreferenceHelper(context, "TAB_APPSTORE").getString("APK_DOWNLOAD_URL", "");
        LogUtils.i("EPG/system/AppStorePreference", "getApkDownloadUrl() -> url = " + url);
        return url;
    }
}
