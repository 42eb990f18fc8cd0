/*
 * Callback through which the player's SDK errors reach interested code.
 */
package com.norlelor.video.lib.share.sdk.error;

import com.norlelor.sdk.player.ISdkError;

public interface SdkErrorListener {
    void onError(ISdkError error);
}
