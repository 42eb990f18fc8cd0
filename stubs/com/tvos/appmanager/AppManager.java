// Stand-in for the TV system's device app manager (com.tvos.appmanager): answers from the PackageManager.
package com.tvos.appmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tvos.appmanager.model.IAppInfo;

/**
 * The device's installed apps as the PackageManager knows them, and the app an APK file holds.
 */
public class AppManager implements IAppManager {
    private final PackageManager packageManager;

    public AppManager(Context context) {
        packageManager = context.getPackageManager();
    }

    @Override
    public IAppInfo getOriginAppInfoByPkg(String packageName) {
        try {
            return new AppInfo(packageManager.getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public IAppInfo getAppInfoByPath(String apkPath) {
        PackageInfo info = packageManager.getPackageArchiveInfo(apkPath, 0);
        return info != null ? new AppInfo(info) : null;
    }

    private static class AppInfo implements IAppInfo {
        final PackageInfo packageInfo;

        AppInfo(PackageInfo packageInfo) {
            this.packageInfo = packageInfo;
        }
    }
}
