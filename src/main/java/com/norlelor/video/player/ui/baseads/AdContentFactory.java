/*
 * Lazily created single factory for the whole process. getInstance is synchronized, so concurrent
 * first calls share one instance.
 */
package com.norlelor.video.player.ui.baseads;

import android.content.Context;

/**
 * Makes the ad contents (image or GIF panels) the ad controller shows its ads in.
 */
public class AdContentFactory {
    private static AdContentFactory instance;

    public static synchronized AdContentFactory getInstance() {
        if (instance == null) {
            instance = new AdContentFactory();
        }
        return instance;
    }

    /**
     * Builds a new AdContent on every call; nothing is cached.
     */
    public AdContent createAdContent(Context context) {
        return new AdContent(context);
    }
}
