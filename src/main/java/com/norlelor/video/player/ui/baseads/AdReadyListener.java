/*
 * Called by AdContent once a downloaded image is set, with its ad type.
 */
package com.norlelor.video.player.ui.baseads;

public interface AdReadyListener {
    /**
     * 广告准备完毕的回调
     */
    void onReady(int adType);
}
