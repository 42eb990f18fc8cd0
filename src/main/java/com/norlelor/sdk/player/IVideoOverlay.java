/*
 * A PlayerHost that also exposes the surface view a player renders into.
 */
package com.norlelor.sdk.player;

/** What a player draws into: the surface view of the video. */
public interface IVideoOverlay extends PlayerHost {
    VideoSurfaceView getVideoSurfaceView();
}
