/*
 * Base screen that sends every key through one hook that subclasses override, and supplies
 * defaults that screens replace: the background container, the content root, whether the default
 * background shows, and the voice commands on offer. dispatchKeyEvent always forwards to
 * handleKeyEvent. Its default calls the platform dispatch, so an override that returns true
 * without calling super keeps the key from the views. The pingback page stays null until
 * setPingbackPage is called.
 */
package com.norlelor.video.lib.share.common.activity;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tv.voice.service.IVocal;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: every key goes through handleKeyEvent, which a screen overrides to
 * take keys before the views do; a screen names the view its background goes on and whether it
 * shows the default background. A support FragmentActivity, so a screen can stack support
 * fragments (the login screens do).
 */
public class QBaseActivity extends FragmentActivity implements IVocal {
    private PingbackPage pingbackPage;

    /**
     * The page this screen is for the pingbacks it sends.
     */
    public void setPingbackPage(PingbackPage pingbackPage) {
        this.pingbackPage = pingbackPage;
    }

    public PingbackPage getPingbackPage() {
        return pingbackPage;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both down and up events take this path, so an override has to decide for each action on
        // its own.
        return handleKeyEvent(event);
    }

    /**
     * Returns true when the key was consumed; the default hands it to the views.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // Calls the FragmentActivity dispatch directly, not this class's dispatchKeyEvent, which
        // would loop back into handleKeyEvent.
        return super.dispatchKeyEvent(event);
    }

    /**
     * The BackgroundManager shows the default background on screens that return true.
     */
    public boolean isShowDefaultBackground() {
        return true;
    }

    /**
     * The view the screen's background is drawn on; the window's decor view by default.
     */
    protected View getBackgroundContainer() {
        return getWindow().getDecorView();
    }

    /**
     * The root view of the screen's content.
     */
    protected View getRootLayout() {
        return findViewById(android.R.id.content);
    }

    /**
     * The layout of a settings screen's entries; the content root by default.
     */
    protected View getSettingLayout() {
        return getRootLayout();
    }

    /**
     * A screen offers no voice commands unless it overrides this.
     */
    @Override
    public List<AbsVoiceAction> getSupportedVoices() {
        // Returns a new empty list on every call, so a caller that adds to it changes nothing kept
        // by the screen.
        return new ArrayList<AbsVoiceAction>();
    }
}
