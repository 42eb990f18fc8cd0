/*
 * Supplies the shared AIWatchPreloader singleton through IAIWatchPreloaderProvider, so every
 * caller gets the same instance.
 */
package com.norlelor.video.player.lib.app.aiwatch;

import com.norlelor.video.lib.share.sdk.player.IAIWatchPreloader;
import com.norlelor.video.lib.share.sdk.player.IAIWatchPreloaderProvider;

public class AIWatchPreloaderProvider implements IAIWatchPreloaderProvider {

    @Override
    public IAIWatchPreloader getAIWatchPreloader() {
        return AIWatchPreloader.getInstance();
    }

}
