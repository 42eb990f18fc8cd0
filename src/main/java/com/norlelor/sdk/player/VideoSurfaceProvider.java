/*
 * Gives out the surface view that a player draws video onto.
 */
package com.norlelor.sdk.player;

public interface VideoSurfaceProvider {
    VideoSurfaceView getVideoSurfaceView();

}
