/*
 * Reads the player_multi_process_mode capability as a whole number.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.utils;

import com.norlelor.video.lib.share.capability.AppCapabilityManager;

/**
 * The player's multi-process mode from the build's config: 1 on, 2 off, 0 (or none) leaves the
 * user's setting.
 */
public class PlayerConfig {
    public static int getMultiProcessMode() {
        try {
            return Integer.parseInt(AppCapabilityManager.getInstance().getConfig().getConfig("player_multi_process_mode").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
