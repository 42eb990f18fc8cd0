/*
 * Shared lifecycle for ad overlay panels: they receive an ad item and a player callback, then
 * show, hide or go invisible as the screen state changes.
 */
package com.norlelor.video.player.ui.ad.hint;

import com.norlelor.sdk.player.AdItem;

import com.norlelor.video.player.ui.AdStateListener;

public abstract interface PanelListener
{
    public abstract void setAdItem(AdItem adItem);

    public abstract void show();

    public abstract void hide();

    public abstract void makeInvisible();

    public abstract void setPlayerCallback(AdStateListener playerCallback);

    public abstract void onScreenChanged(boolean visible, float scale);
}
