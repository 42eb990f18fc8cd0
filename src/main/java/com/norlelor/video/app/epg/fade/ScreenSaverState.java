/*
 * Holds two flags: whether the saver's panel shows, which ScreenSaverImpl.setShowing keeps in
 * step, and whether an ad shows.
 */
package com.norlelor.video.app.epg.fade;

/**
 * What the screen saver shows now: its pictures, an ad, or nothing.
 */
public class ScreenSaverState {
    private boolean showingScreenSaver;
    private boolean showingAd;

    public boolean isShowingScreenSaver() {
        return showingScreenSaver;
    }

    public void setShowingScreenSaver(boolean showing) {
        showingScreenSaver = showing;
    }

    public boolean isShowingAd() {
        return showingAd;
    }

    public void setShowingAd(boolean showing) {
        showingAd = showing;
    }
}
