/*
 * A single optional callback for when the player is released; it is empty by default.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface PlayerLifecycleListener {
    default void onReleased() {}

}
