package com.norlelor.video.player.ui.ad.hint;

/**
 * Decides whether an ad can be skipped, and performs the skip.
 */
public abstract interface SkipHandler
{
    public abstract boolean isEnableSkip(int paramInt);

    public abstract void skipAd(int paramInt);
}
