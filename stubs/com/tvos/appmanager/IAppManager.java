// Stand-in for the device app manager of the TV system (com.tvos.appmanager): the calls the app store makes.
package com.tvos.appmanager;

import com.tvos.appmanager.model.IAppInfo;

/**
 * The device's manager of installed apps: the app of a package, and the app an APK file holds.
 */
public interface IAppManager {
    IAppInfo getOriginAppInfoByPkg(String packageName);

    IAppInfo getAppInfoByPath(String apkPath);
}
