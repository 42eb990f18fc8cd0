/*
 * Every method first tries the package's launch intent. Only when that fails does it open the
 * store detail page, passing the package name with either the app id or the download url.
 */
package com.norlelor.video.app.epg.home.app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norlelor.video.app.epg.appstore.detail.ui.AppStoreDetailActivity;
import com.norlelor.video.app.epg.utils.ScreenStarter;

/**
 * Opens the apps that cards point to: starts an installed one, else its store page, which also takes
 * the APK address of an outer-call card (installing a local APK file, downloading a remote one).
 */
public class ResourceLauncher {

    /**
     * True only when the package has a launch intent and ScreenStarter reports the start; a null
     * context or an empty name returns false at once.
     */
    public static boolean launchApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && ScreenStarter.start(context, intent);
    }

    public static void openApp(Context context, String packageName, String appId) {
        if (!launchApp(context, packageName)) {
            ScreenStarter.start(context, new Intent(context, AppStoreDetailActivity.class).putExtra("packageName", packageName).putExtra("appId", appId));
        }
    }

    public static void downloadApp(Context context, String packageName, String downloadUrl) {
        // When the app is not installed and no url is given, nothing is opened.
        if (!launchApp(context, packageName) && !TextUtils.isEmpty(downloadUrl)) {
            ScreenStarter.start(context, new Intent(context, AppStoreDetailActivity.class).putExtra("packageName", packageName).putExtra("downloadUrl", downloadUrl));
        }
    }
}
