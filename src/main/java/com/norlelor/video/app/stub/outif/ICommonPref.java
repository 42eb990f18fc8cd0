/*
 * Declares Context-based getters and setters for persisted launch state: host identity, bundle
 * lists, crash counts and startup flags. DynamicLoader reads several of them to choose between
 * single-APK and plugin startup.
 */
package com.norlelor.video.app.stub.outif;

import android.content.Context;

import java.util.Map;

public interface ICommonPref {


    String getLaunchedHostBundles(Context context);

    void setLaunchedHostBundles(Context context, String bundles);

    /**
     * Compared with IHostBuild.getHostVersion in isNewApk, where a positive compareVersion result
     * marks the APK as new.
     */
    String getLaunchedHostVersion(Context context);

    void setLaunchedHostVersion(Context context, String version);

    /**
     * Compared with IHostBuild.getUUID; any difference, including null here, makes isNewApk return
     * true.
     */
    String getLaunchedHostUUID(Context context);

    void setLaunchedHostUUID(Context context, String uuid);

    /**
     * DynamicLoader reads 0 as plugins loaded, and 1 or any other value as not loaded.
     */
    int getCacheLogFlag(Context context);

    void setCacheLogFlag(Context context, int flag);

    String getUpgradeTip(Context context);

    void setUpgradeTip(Context context, String bundles);

    void setUriAndVersionForUpgraded(Context context, String key, String value);
    
    Map<String, String> getUriAndVersionForUpgraded(Context context);

    void clearUriAndVersionForUpgraded(Context context);
    
    void setUriAndVersionForCached(Context context, String key, String value);
    
    Map<String, String> getUriAndVersionForCached(Context context);
    
    void clearUriAndVersionForCached(Context context);
    
    void setPreloadBundles(Context context, String key, String value);
    
    Map<String, String> getPreloadBundles(Context context);
    
    void clearPreloadBundles(Context context);
    
    void setUpdateBundles(Context context, String processName, String bundles);
    
    /**
     * DynamicLoader passes the current process name, and a non-null result lets isOneApk choose
     * plugins when no patch manifest exists.
     */
    String getUpdateBundles(Context context, String processName);
    
    void setNewUser(Context context, boolean isNewUser);
    
    boolean isNewUser(Context context);
    
    /**
     * isOneApk sets this to true when the patch manifest exists and to false when only update
     * bundles are found.
     */
    void setStartupErrorFlag(Context context, boolean flag);
    
    boolean getStartupErrorFlag(Context context);
    
    void setCrashTimes(Context context, int times);
    
    /**
     * Any count above zero makes isOneApk choose the single APK.
     */
    int getCrashTimes(Context context);
    
    void setForbidMixPlugin(Context context, boolean forbid);
    
    /**
     * When true, isOneApk returns true before making any other check.
     */
    boolean isForbidMixPlugin(Context context);

    boolean getBundleVerifyState(Context context, String uuid);

    void saveBundleVerifyState(Context context, String uuid, boolean value);
    
    boolean clearBundleVerifyState(Context context);
    
    void setBundlesInfo(Context context, String info);
    
    String getBundlesInfo(Context context);

    void setBundlesUpgraded(Context context, String uuid, boolean value);

    boolean getBundlesUpgraded(Context context, String uuid);
}
