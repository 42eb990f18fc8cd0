/*
 * Runs the shared UpdateManager's upgrade check for the given context, passing false and null
 * through as they are.
 */
package com.norlelor.video.app.epg.ui.setting.utils;

import android.content.Context;

import com.norlelor.video.app.epg.apkupgrade.UpdateManager;

/**
 * Starts the app upgrade check that the settings' upgrade item asks for.
 */
public class UpgradeUtils {

    public static void startUpgrade(Context context) {
        UpdateManager.getInstance().checkUpgrade(context, false, null);
    }
}
