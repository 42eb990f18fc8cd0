/*
 * Asks whether skipping is allowed for a video type, and performs it.
 */
package com.norlelor.video.player.ui.ad.hint;

public abstract interface SkipHandler
{
    public abstract boolean isEnableSkip(int videoType);

    public abstract void skipAd(int videoType);
}
