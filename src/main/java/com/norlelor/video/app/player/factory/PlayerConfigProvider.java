/*
 * Answers two player configuration queries by negating static checks: the provider is enabled
 * unless PlayerConfigChecker reports it disabled, and 4K is turned off unless PlayerConfig reports
 * 4K H.264 support.
 */
package com.norlelor.video.app.player.factory;

import com.norlelor.video.app.player.config.PlayerConfig;
import com.norlelor.video.app.player.config.PlayerConfigChecker;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerConfigProvider;

public class PlayerConfigProvider extends IPlayerConfigProvider.Base
{
    private static String providerTag = "player/PlayerConfigProvider";

    @Override
    public boolean isEnabled() {
        return !PlayerConfigChecker.isDisabled();
    }

    @Override
    public boolean isDisable4K() {
        // 4K is offered only where the device plays 4K H.264.
        return !PlayerConfig.is4kH264Supported();
    }
}
