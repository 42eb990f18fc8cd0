/*
 * Decides, once per process, whether the app starts as the single host APK or loads plugins, using
 * stored preferences, the host build identity and a patch manifest file, all reached through
 * OutifManager. isOneApk runs its checks in a fixed order and stops at the first one that forces
 * the single APK, with isNewApk and isLoadedForPlugin supplying two of those checks. The answer is
 * cached in static fields, so later calls in the same process return it without reading anything
 * again.
 */
package com.norlelor.video.app.stub.inner;

import android.content.Context;
import android.util.Log;

import com.norlelor.video.app.stub.outif.ICommonFiles;
import com.norlelor.video.app.stub.outif.ICommonPref;
import com.norlelor.video.app.stub.outif.IDynamicLoader;

import java.io.File;

class DynamicLoader implements IDynamicLoader {
    
    private static final String TAG = "DynamicLoader";
    /**
     * Values of the stored cache log flag: 0 makes isLoadedForPlugin report true, and 1 makes it
     * report false.
     */
    private static final int ON_COMPLETED_FLAG = 0;
    private static final int ON_START_FLAG = 1;
    /**
     * Cached answer of isOneApk. It only becomes false in the same call that sets sMark, so once
     * sMark is set it never changes again in this process.
     */
    private static boolean sIsOneApk = true;
    /**
     * Empty until an isOneApk call finishes. Every path of that call sets it, so later calls skip
     * all checks and return sIsOneApk.
     */
    private static String sMark = "";

    @Override
    public boolean isOneApk(Context context) {
        // The early returns of true leave sIsOneApk at its initial true, so the cached value
        // matches what those calls returned.
        if (!sMark.isEmpty()) {
            Log.d(TAG, "mark not empty");
            return sIsOneApk;
        }
        ICommonPref helper = OutifManager.getCommonPref();
        boolean mix = OutifManager.getCommonPref().isForbidMixPlugin(context);
        if (mix) {
            Log.d(TAG, "mix can not run");
            sMark = "mark";
            return true;
        }
        boolean isNew = isNewApk(context);
        if (isNew) {
            Log.d(TAG, "apk upgrade");
            sMark = "mark";
            return true;
        } else {
            boolean isLoaded = isLoadedForPlugin(context);
            if (isLoaded) {
                int crash = helper.getCrashTimes(context);
                // Any recorded crash wins over the manifest and update-bundle checks and keeps the
                // single APK.
                if (crash > 0) {
                    Log.d(TAG, "plugin crash, launch one apk");
                    sIsOneApk = true;
                } else {
                    ICommonFiles commonFiles = OutifManager.getCommonFiles();
                    File file = commonFiles.getPatchManifestFile(context);
                    // An existing patch manifest selects plugins and sets the startup error flag
                    // to true. getPatchManifestFile must return a non-null File here.
                    if (file.exists()) {
                        Log.d(TAG, "launch plugin");
                        OutifManager.getCommonPref().setStartupErrorFlag(context, true);
                        sIsOneApk = false;
                    } else {
                        String bundles = helper.getUpdateBundles(context, OutifManager.getProcessHelper().getCurrentProcessName());
                        Log.d(TAG, "cache = " + bundles);
                        // Only reached without a manifest. Any non-null bundle string for the
                        // current process, even an empty one, selects plugins with the error flag
                        // false, while null leaves sIsOneApk true.
                        if (bundles != null) {
                            OutifManager.getCommonPref().setStartupErrorFlag(context, false);
                            sIsOneApk = false;
                        }
                    }
                }
            } else {
                Log.d(TAG, "plugin load failed");
                sMark = "mark";
                return true;
            }
            sMark = "mark";
            Log.d(TAG, "is one apk/mark = " + sIsOneApk + "/" + sMark);
            return sIsOneApk;
        }
    }
    
    @Override
    public boolean isLoadedForPlugin(Context context) {
        // Starts false, so only a stored flag of 0 returns true; 1 and any other value return
        // false.
        boolean isLoaded = false;
        int cacheLogFlag;
        cacheLogFlag = OutifManager.getCommonPref().getCacheLogFlag(context);
        if (cacheLogFlag == ON_START_FLAG) {
            isLoaded = false;
        }
        if (cacheLogFlag == ON_COMPLETED_FLAG) {
            isLoaded = true;
        }
        return isLoaded;
    }

    @Override
    public boolean isNewApk(Context context) {
        boolean flag = true;
        String newUUID = OutifManager.getHostBuild().getUUID();
        ICommonPref commonPrefHelper = OutifManager.getCommonPref();
        String cacheUUID = commonPrefHelper.getLaunchedHostUUID(context);
        
        // A null cached UUID makes equals return false, so a missing record counts as a new APK.
        if (!newUUID.equals(cacheUUID)) {
            Log.i(TAG, "uuid change");
            return true;
        }
        
        String newVersionName = OutifManager.getHostBuild().getHostVersion();
        String cacheVersionName = commonPrefHelper.getLaunchedHostVersion(context);


        int result = OutifManager.getVersionHelper().compareVersion(newVersionName, cacheVersionName);
        Log.d(TAG, "current version = " + newVersionName + ", old version = " + cacheVersionName + ", result = " + result);
        // Only a positive comparison counts as new: a result of 1 returns true, while 0 or -1
        // returns false.
        if (result <= 0) {
            flag = false;
        }
        return flag;
    }

}
