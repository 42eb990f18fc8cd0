/*
 * Answers package questions for the app detail screen: the running app's own PackageInfo, the
 * version of another installed package, and whether a package or file path is known to the
 * IAppManager that AppStoreDetailActivity provides. Methods that use the manager return null or
 * false when it is absent, so they rely on the activity having supplied one. Version checks go
 * through PackageManager. sneakyThrow lets getVersionInfo pass NameNotFoundException on without
 * declaring it, and isNewerVersion then catches it.
 */
package com.norlelor.video.app.epg.appstore.detail.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norlelor.video.app.epg.appstore.detail.model.VersionInfo;
import com.norlelor.video.app.epg.appstore.detail.ui.AppStoreDetailActivity;
import com.norlelor.video.lib.framework.core.network.state.NetworkStatusManager;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.tvos.appmanager.IAppManager;
import com.tvos.appmanager.model.IAppInfo;

public class PackageUtils
{

    public PackageUtils()
    {
    }

    public static PackageInfo getPackageInfo(Context context)
    {
        android.content.pm.PackageManager packagemanager = context.getPackageManager();
        PackageInfo packageinfo = null;
        try
        {
            packageinfo = packagemanager.getPackageInfo(context.getPackageName(), 0);
        }
        catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
        {
            // If the app's own package is not found, the method prints the trace and returns null.
            namenotfoundexception.printStackTrace();
            return packageinfo;
        }
        return packageinfo;
    }

    public static IAppInfo getOriginAppInfo(String s)
    {
        IAppInfo appinfo = null;
        // An empty name, an absent manager or an unknown package all give null.
        if(!StringUtils.isEmpty(s))
        {
            IAppManager iappmanager = AppStoreDetailActivity.getAppManager();
            if(iappmanager != null)
            {
                IAppInfo iappinfo = iappmanager.getOriginAppInfoByPkg(s);
                if(iappinfo != null)
                    appinfo = iappinfo;
            }
        }
        return appinfo;
    }

    public static VersionInfo getVersionInfo(Context context, String s)
    {
        try
        {
            VersionInfo versioninfo;
            // Checked first so that a null context fails with a message naming the cause rather
            // than inside getPackageManager.
            if(context == null)
                throw new NullPointerException("--getVersion () mContext is null.");
            android.content.pm.PackageInfo packageinfo = context.getPackageManager().getPackageInfo(s, 0);
            versioninfo = new VersionInfo();
            versioninfo.setVerCode(packageinfo.versionCode);
            versioninfo.setVerName(packageinfo.versionName);
            return versioninfo;
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception)
        {
            // passed on unchecked so the method declares no throws clause
            throw sneakyThrow(namenotfoundexception);
        }
    }

    public static boolean isAppPathInstalled(String s)
    {
        IAppManager iappmanager = AppStoreDetailActivity.getAppManager();
        boolean flag;
        // Unlike isInstalled, the path is not checked for emptiness before it goes to the manager.
        if(iappmanager != null && iappmanager.getAppInfoByPath(s) != null)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public static boolean isInstalled(String s)
    {
        boolean flag = false;
        if(!StringUtils.isEmpty(s))
        {
            IAppManager iappmanager = AppStoreDetailActivity.getAppManager();
            if(iappmanager != null && iappmanager.getOriginAppInfoByPkg(s) != null)
                flag = true;
        }
        return flag;
    }

    public static boolean isNetworkAvailable()
    {
        int i = NetworkStatusManager.getInstance().getNetworkState();
        boolean flag;
        // Only network states 0, 3 and 4 count as available; every other value gives false.
        if(i == 0 || i == 3 || i == 4)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public static boolean isNewerVersion(Context context, String s, String s1)
    {
        boolean flag = false;
        if(!StringUtils.isEmpty(s))
        {
            // The candidate version is a decimal string, and parseInt runs outside the try, so a
            // non-numeric value throws NumberFormatException to the caller. Example: "12" against
            // an installed code of 10 gives true, and against 12 gives false.
            int i = Integer.parseInt(s);
            try
            {
                if(i > getVersionInfo(context, s1).getVerCode())
                    flag = true;
            }
            catch(Exception exception)
            {
                // a package that is not installed counts as not newer; anything else passes on
                if(!(exception instanceof PackageManager.NameNotFoundException))
                    throw sneakyThrow(exception);
            }
        }
        return flag;
    }

    /**
     * The cast to T is erased, so the checked throwable is thrown unchanged and no throws clause
     * is needed. The RuntimeException return type only lets callers write throw sneakyThrow(...),
     * so the compiler sees that the branch ends there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        throw (T) throwable;
    }
}
