/*
 * Contract for a focus-image ad view that is shown inside a container, hidden, set to hide after a
 * delay, reports state to a listener and receives key events.
 */
package com.norlelor.video.app.epg.home.ads.focus;

import android.view.KeyEvent;
import android.view.ViewGroup;

public abstract interface FocusImageAdView
{
    public abstract void showIn(ViewGroup container);

    public abstract void hide();

    public abstract void setAutoHideDelay(long delayMillis);

    public abstract void setListener(AdStateListener listener);

    public abstract boolean onKeyEvent(KeyEvent event);
}
