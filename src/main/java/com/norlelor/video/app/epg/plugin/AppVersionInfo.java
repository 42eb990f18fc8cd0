package com.norlelor.video.app.epg.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

/**
 * The installed app's version name and build (version code).
 */
public class AppVersionInfo {

    private static PackageInfo info() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getAppVersion() {
        PackageInfo info = info();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public String getBuildVersion() {
        PackageInfo info = info();
        return info == null ? "" : String.valueOf(info.getLongVersionCode());
    }
}
