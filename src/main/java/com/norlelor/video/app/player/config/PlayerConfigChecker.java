package com.norlelor.video.app.player.config;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

/**
 * Whether the player's own configuration is switched off, in the "player_config" preferences
 * that PlayerConfig reads too; it is on unless the flag is set.
 */
public class PlayerConfigChecker {
    public static boolean isDisabled() {
        return AppRuntimeEnv.get().getApplicationContext().getSharedPreferences("player_config", Context.MODE_PRIVATE)
                .getBoolean("player_config_disabled", false);
    }
}
