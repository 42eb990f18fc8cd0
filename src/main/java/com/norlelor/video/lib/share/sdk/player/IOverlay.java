/*
 * Declares no methods, nor does its nested Listener interface.
 */
package com.norlelor.video.lib.share.sdk.player;

public interface IOverlay {

    interface Listener {

    }
}
