/*
 * Result callbacks of a preload: the loaded EPG list on success, or the exception on failure or
 * error; all are empty by default.
 */
package com.norlelor.video.lib.share.sdk.player.callback;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import java.util.List;

public interface PreloadCallback {
    default void onSuccess(List<EPGData> data) {}
    default void onFailure(Exception e) {}
    default void onException(Exception e) {}

}
