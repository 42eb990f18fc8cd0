/*
 * Handles an event given two int codes and an object; returns an int.
 */
package com.norlelor.video.lib.share.sdk.player.ui;

public interface EventHandler
{
    public int handleEvent(int event, int event2, Object ojb);
}
