/*
 * Only preloadAsync must be implemented. preload does nothing by default, and Callback's success
 * and failure handlers are both no-ops, so implementers override the one they need.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.share.sdk.player.params.GalaAIWatchPreloaderParams;
import java.util.List;
import com.norlelor.video.lib.share.sdk.player.callback.PreloadCallback;

public interface IAIWatchPreloader {
    void preloadAsync(GalaAIWatchPreloaderParams params, PreloadCallback callback);
    default void preload(GalaAIWatchPreloaderParams params, Object callback) {}

    interface Callback {
        default void onSuccess(List<EPGData> data) {}
        default void onFailed(Exception e) {}
    }
}
