package com.norlelor.video.player.lib;

import com.norlelor.video.lib.share.sdk.player.PlayerAction;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.player.lib.app.common.OverridableProfileWrapper;

/**
 * The profile the next player plays with: the SDK manager's profile, and the overrides a pushed
 * play sets for it (the phone's cookie and login), until they are cleared for the next player.
 */
public class PlayerConfigManager {
    private static PlayerConfigManager instance;
    private volatile PlayerAction strategyOverrides;

    public static synchronized PlayerConfigManager getInstance() {
        if (instance == null) {
            instance = new PlayerConfigManager();
        }
        return instance;
    }

    public PlayerConfig2 getPlayerConfig() {
        PlayerAction overrides = strategyOverrides;
        if (overrides == null) {
            return PlayerSdkManager.getInstance().getConfig();
        }
        OverridableProfileWrapper profile = new OverridableProfileWrapper(PlayerSdkManager.getInstance().getConfig());
        profile.addOverrides(overrides);
        return profile;
    }

    public void setStrategyOverrides(PlayerAction overrides) {
        this.strategyOverrides = overrides;
    }

    public void clearStrategyOverrides() {
        this.strategyOverrides = null;
    }
}
