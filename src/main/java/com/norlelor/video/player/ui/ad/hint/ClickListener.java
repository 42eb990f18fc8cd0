/*
 * Single callback a panel receives when it is clicked.
 */
package com.norlelor.video.player.ui.ad.hint;

public abstract interface ClickListener
{
    public abstract void onClick();
}
