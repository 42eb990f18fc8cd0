/*
 * Keeps a DRM root-check flag in the "drm_root_check" preferences and passes the effective value
 * to the player as the "b_drm_root_check" parameter through QosCallbacks. checkRoot stores the
 * caller's value first, then applies it. Applying lets the debug override from PlayerDebugUtils
 * replace the stored value.
 */
package com.norlelor.video.player.lib.utils;

import android.content.Context;

import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.QosCallbacks;
import com.norlelor.sdk.storage.SharedPrefsStore;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class DrmRootCheckHelper {
    private static String TAG = "Player/IntertrustDrmRootCheckHelper";

    public static void setDrmRootCheckEnabled(Context context, boolean enabled) {
        new SharedPrefsStore(context, "drm_root_check").putBoolean2("drm_root_check", enabled);
    }

    public static boolean isDrmRootCheckEnabled(Context context) {
        // Reads false when nothing was stored.
        return new SharedPrefsStore(context, "drm_root_check").getBoolean("drm_root_check", false);
    }

    /**
     * Stores the profile's DRM switch as the root-check switch and hands it to the player; the
     * debug override still wins.
     */
    public static void checkRoot(Context context, boolean drmEnabled) {
        setDrmRootCheckEnabled(context, drmEnabled);
        applyDrmRootCheckSwitcher(context);
    }

    public static void applyDrmRootCheckSwitcher(Context context) {
        boolean isOpen;
        boolean isDrmRootCheckEnabled = isDrmRootCheckEnabled(context);
        int drmRootCheckOverride = PlayerDebugUtils.getInstance().getDrmRootCheckOverride();
        // Debug override: 1 forces on, 2 forces off, anything else keeps the stored value
        if (drmRootCheckOverride == 1) {
            isOpen = true;
        } else if (drmRootCheckOverride != 2) {
            isOpen = isDrmRootCheckEnabled;
        } else {
            isOpen = false;
        }
        // The effective value is written back, so an override persists. Example: stored true with
        // override 2 becomes stored false, and stays false after the override is removed until
        // checkRoot stores a new value.
        setDrmRootCheckEnabled(context, isOpen);
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setDrmRootCheckSwitcher: isOpenDrmRootCheck=" + isOpen + ", debugOverrideSwitcher=" + drmRootCheckOverride);
        }
        Parameter createInstance = Parameter.createInstance();
        createInstance.setBoolean("b_drm_root_check", isOpen);
        QosCallbacks.getInstance().invokeParams(9, createInstance);
    }
}
