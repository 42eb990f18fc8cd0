/*
 * Skip-capable panel with the shared panel lifecycle and a configurable skip time.
 */
package com.norlelor.video.player.ui.ad.hint;

public abstract interface AdSkipPanel extends SkipHandler, PanelListener
{
    public abstract void setSkipTime(int skipTime);
}
