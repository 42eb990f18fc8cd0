/*
 * Callback with a single no-argument method that returns nothing.
 */
package com.norlelor.video.lib.share.sdk.player.ui;

public interface OnActionListener
{
    public void onAction();
}
