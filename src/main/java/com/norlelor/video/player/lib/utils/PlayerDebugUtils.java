/*
 * Reads test-only overrides from system properties, but only when the debug config set by
 * initialize allows debugging. The config is held statically, so a value set through the instance
 * is also seen by the static getters. Before initialize, or with a null config, every getter
 * returns its default: false for flags and -1 for numbers. DrmRootCheckHelper reads
 * getDrmRootCheckOverride, where 1 forces the check on and 2 forces it off.
 */
package com.norlelor.video.player.lib.utils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.SysPropUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;

public class PlayerDebugUtils {
    private static PlayerConfig2 debugConfig;
    private static PlayerDebugUtils instance;

    private PlayerDebugUtils() {
    }

    public static synchronized PlayerDebugUtils getInstance() {
        PlayerDebugUtils playerDebugUtils;
        synchronized (PlayerDebugUtils.class) {
            if (instance == null) {
                instance = new PlayerDebugUtils();
            }
            playerDebugUtils = instance;
        }
        return playerDebugUtils;
    }

    /**
     * Replaces the config for all callers; passing null turns every override off.
     */
    public void initialize(PlayerConfig2 playerConfig2) {
        debugConfig = playerConfig2;
        if (debugConfig != null && LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Utils/PlayerDebugUtils", "initialize, allowDebug: " + debugConfig.isAllowDebug());
        }
    }

    /**
     * Public form of isDebugAllowed.
     */
    public static boolean isDebugMode() {
        return isDebugAllowed();
    }

    private static boolean isDebugAllowed() {
        if (debugConfig != null) {
            return debugConfig.isAllowDebug();
        }
        return false;
    }

    public boolean isVipStreamChangeEnabled() {
        if (isDebugAllowed()) {
            return SysPropUtils.getBoolean("gala.test.change.vipstream", false);
        }
        return false;
    }

    public int getNetdiagToastDelay() {
        if (isDebugAllowed()) {
            // -1 means no override and is also what callers get when debugging is not allowed.
            return SysPropUtils.getInt("gala.test.netdiag.toast.delay", -1);
        }
        return -1;
    }

    public int getPlayerBufferDelay() {
        if (isDebugAllowed()) {
            return SysPropUtils.getInt("gala.test.player.buffer.delay", -1);
        }
        return -1;
    }

    public boolean isInvalidTvQidEnabled() {
        if (isDebugAllowed()) {
            return SysPropUtils.getBoolean("gala.test.invalid.tvQid", false);
        }
        return false;
    }

    public static int getChannelListCacheTime() {
        // Static, unlike the instance getters above, but it uses the same gate and the same -1
        // default.
        if (isDebugAllowed()) {
            return SysPropUtils.getInt("gala.test.channellist.cachetime", -1);
        }
        return -1;
    }

    public static int getNextProgramCacheTime() {
        if (isDebugAllowed()) {
            return SysPropUtils.getInt("gala.test.nextprogram.cachetime", -1);
        }
        return -1;
    }

    public int getDrmRootCheckOverride() {
        if (isDebugAllowed()) {
            return SysPropUtils.getInt("gala.test.drm.rootcheck", -1);
        }
        return -1;
    }
}
