package com.norlelor.video.lib.share.sdk.player;

public interface IAIWatchPreloaderProvider {
    IAIWatchPreloader getAIWatchPreloader();

}
