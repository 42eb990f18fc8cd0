/*
 * Callback pair for the start and end of waterfall animations.
 */
package com.norlelor.video.app.player.ui.waterfall;

public abstract interface AnimListener
{
  public abstract void onAnimStart();
  
  public abstract void onAnimEnd();
}
