/*
 * Callbacks for AI Watch page transitions. Entry and return each report a start and an end,
 * carrying the animation type.
 */
package com.norlelor.video.app.epg.aiwatch;

import android.os.Bundle;

import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils.AnimType;

public interface AIWatchPageListener
{

  public void onEnterAIWatchPage(Bundle bundle, AnimType fromType);
  
  public void onReturnToHomePage(AnimType toType);
  
  public void onEnterAIWatchPageEnd(AnimType animType);
  
  public void onReturnToHomePageEnd(AnimType toType);
}
