/*
 * A preloader provider that also hands out the AI watch preloader.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface IAIWatchPreloaderProvider extends IPreloaderProvider {
    IAIWatchPreloader getAIWatchPreloader();

}
