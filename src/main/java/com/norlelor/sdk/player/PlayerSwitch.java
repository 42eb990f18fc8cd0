/*
 * Keeps one static Parameter and reads typed switches from it, each falling back to 0 or "" when
 * unset. Until init is called, the getters read an empty Parameter.
 */
package com.norlelor.sdk.player;

import com.norlelor.sdk.env.PluginEnv;

/**
 * The sdk's switches: how the native libraries are loaded, sdk and run mode, player type and the
 * versions. They come from the init parameter the host hands to the sdk (PluginEnv).
 */
public final class PlayerSwitch {
    private static Parameter sParameter = Parameter.createInstance();

    private PlayerSwitch() {
    }

    public static void init(Parameter parameter) {
        if (parameter != null) {
            // A null parameter keeps the previous one, so calling init with null never clears the
            // switches.
            sParameter = parameter;
        }
    }

    /** 1: load the libraries from the plugin's native lib path, else through ReLinker. */
    public static int getPlayerLoadType() {
        return sParameter.getInt32("i_player_load_type", 0);
    }

    /** 1: the TV sdk mode, 0: inside the app. */
    public static int getSdkMode() {
        return sParameter.getInt32("i_sdk_mode", 0);
    }

    public static int getRunMode() {
        return sParameter.getInt32("i_run_mode", 0);
    }

    public static int getPlayerType() {
        return sParameter.getInt32("i_player_type", 0);
    }

    public static String getAppVersion() {
        return sParameter.getString("s_app_version", "");
    }

    public static String getVersion() {
        // Unlike the other getters, this reads the version from PluginEnv, not from the init
        // parameter.
        return PluginEnv.getInstance().getPluginVersion();
    }
}
