/*
 * Holds the online-ad flags in one eagerly built instance shared by the whole process; nothing
 * here loads or shows an ad.
 */
package com.norlelor.video.app.epg.home.ads;

/**
 * Switches of the home's online ads (the exit dialog's ad): whether they are on, whether one has
 * been loaded, and stopping them when the app goes to the back.
 */
public class AdsController {
    private static final AdsController INSTANCE = new AdsController();
    private boolean onlineAdEnabled;
    private boolean onlineAdLoaded;

    public static AdsController getInstance() {
        return INSTANCE;
    }

    public boolean isOnlineAdEnabled() {
        return onlineAdEnabled;
    }

    public void setOnlineAdEnabled(boolean enabled) {
        onlineAdEnabled = enabled;
    }

    public boolean isOnlineAdLoaded() {
        return onlineAdLoaded;
    }

    public void setOnlineAdLoaded(boolean loaded) {
        onlineAdLoaded = loaded;
    }

    /**
     * Clears only the loaded flag; the enabled flag keeps its value.
     */
    public void stop() {
        onlineAdLoaded = false;
    }
}
