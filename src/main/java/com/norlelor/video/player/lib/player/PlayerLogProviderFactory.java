/*
 * Creates a new PlayerLogProvider on each call, so callers reach the SDK-backed log through the
 * LogProviderFactory interface.
 */
package com.norlelor.video.player.lib.player;

import com.norlelor.video.lib.share.sdk.player.LogProvider;
import com.norlelor.video.lib.share.sdk.player.LogProviderFactory;

public class PlayerLogProviderFactory implements LogProviderFactory {
    @Override
    public LogProvider createLogProvider() {
        return new PlayerLogProvider();
    }
}
