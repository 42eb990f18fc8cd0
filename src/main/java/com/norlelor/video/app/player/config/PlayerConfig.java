/*
 * Reads two player settings from the "player_config" preferences through a new PreferenceHelper on
 * the application context at each call. When a key is unset, 4K H.264 support defaults to true and
 * animation support to false.
 */
package com.norlelor.video.app.player.config;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

//Class for reading configuration from config preferences
public class PlayerConfig {

    public static boolean is4kH264Supported ()
    {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "player_config");
        return preferenceHelper.getBoolean("support_4k_h264", true);
    }

    public static boolean isAnimationSupported ()
    {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "player_config");
        // An unset key gives false, so animation stays off until the preference is written.
        boolean isSupport = preferenceHelper.getBoolean("supportAnimation", false);

        if (LogUtils.mIsDebug) {
            LogUtils.d("PlayerConfigPreference", "isSupportAnimation:" + isSupport);
        }
        return isSupport;
    }
}
