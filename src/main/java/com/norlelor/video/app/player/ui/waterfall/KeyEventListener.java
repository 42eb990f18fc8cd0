/*
 * Callback notified of key events before the waterfall layout handles them.
 */
package com.norlelor.video.app.player.ui.waterfall;

import android.view.KeyEvent;

public abstract interface KeyEventListener
{
  public abstract void onKeyEvent(KeyEvent event);
}
