/*
 * Static holder of one Surface for the whole process; both accessors lock the class, so a surface
 * set on one thread is seen by a get on another.
 */
package com.norvabex.player.nativemediaplayer;

import android.view.Surface;

/**
 * Holds the surface the hardware decoder path renders into. Sleep drops it so a sleeping player
 * keeps no surface alive.
 */
public class MediaCodecPlayer {
    private static Surface surface;

    public static synchronized void setSurface(Surface s) {
        surface = s;
    }

    public static synchronized Surface getSurface() {
        return surface;
    }
}
