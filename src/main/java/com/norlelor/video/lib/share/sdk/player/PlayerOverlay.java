/*
 * Holds only an empty nested Listener type that declares no callbacks.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface PlayerOverlay {

    interface Listener {

    }
}
