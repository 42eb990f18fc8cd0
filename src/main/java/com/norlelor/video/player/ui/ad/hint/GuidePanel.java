/*
 * Contract for clickable guide panels over an ad: adds teardown and pause hooks, key handling,
 * size queries, and web-view and overlay-state inputs to the shared panel lifecycle.
 */
package com.norlelor.video.player.ui.ad.hint;

import android.view.KeyEvent;

import com.norlelor.video.player.ui.AdView;
import com.norlelor.video.player.ui.ad.WebViewParams;

public abstract interface GuidePanel extends ClickListener, PanelListener
{
    public abstract void onDestroy();

    public abstract void onPause();

    public abstract boolean isBlocking();

    public abstract int getPanelHeight();

    public abstract int getPanelWidth();

    public abstract boolean onKeyEvent(KeyEvent event);

    public abstract void setWebParams(WebViewParams webViewParams);

    public abstract void setStateListener(AdView.OverlayListener listener);
}
