/*
 * Told whether a player supports changing its playback rate.
 */
package com.norlelor.sdk.player.listener;

import com.norlelor.sdk.player.IMediaPlayer;

public interface OnPlayRateSupportedListener {
    default void onPlayRateSupported(IMediaPlayer player, boolean isSupported) {}

}
