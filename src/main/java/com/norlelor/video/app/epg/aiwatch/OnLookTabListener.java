/*
 * Look-tab callbacks from the tab bar: the manager enters AI Watch on a move and refreshes the
 * player on an update.
 */
package com.norlelor.video.app.epg.aiwatch;

public interface OnLookTabListener
{
  public void onTabLookMoved();
  public void onTabLookUpdate();
}
