/*
 * Callback reporting a new selected index and a change-type code.
 */
package com.norlelor.video.app.player.ui.waterfall;

public abstract interface SelectChangeListener
{
  public abstract void onSelectChanged(int selectPos, int changeType);
}
