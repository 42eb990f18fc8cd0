/*
 * onSdkReady logs in debug builds, then hands the context to
 * DrmRootCheckHelper.applyDrmRootCheckSwitcher. It keeps no state, so each call repeats the
 * handover.
 */
package com.norlelor.video.player.lib.utils;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Work that needs an initialized player SDK: the DRM root check switch the user set is handed to
 * the SDK.
 */
public class SdkInitHelper {
    public static void onSdkReady(Context context) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/SdkInitHelper", "onSdkReady");
        }
        DrmRootCheckHelper.applyDrmRootCheckSwitcher(context);
    }
}
