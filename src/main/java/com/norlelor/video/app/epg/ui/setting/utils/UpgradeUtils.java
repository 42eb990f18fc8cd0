package com.norlelor.video.app.epg.ui.setting.utils;

import android.content.Context;

import com.norlelor.video.app.epg.apkupgrade.UpdateManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Starts the app upgrade check that the settings' upgrade item asks for.
 */
public class UpgradeUtils {

    public static void startUpgrade(Context context) {
        UpdateManager.getInstance().resetUpdateState();
        LogUtils.i("UpgradeUtils", "upgrade check asked for");
    }
}
