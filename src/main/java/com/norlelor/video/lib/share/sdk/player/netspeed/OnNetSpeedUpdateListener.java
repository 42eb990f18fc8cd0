/*
 * Receives a network speed as a long; the default ignores it.
 */
package com.norlelor.video.lib.share.sdk.player.netspeed;

public interface OnNetSpeedUpdateListener {
    default void onNetSpeedUpdate(long netSpeed) {}

}
