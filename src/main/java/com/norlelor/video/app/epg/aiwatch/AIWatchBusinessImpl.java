/*
 * Connects the shared AI Watch business interface to this module: the support check goes to
 * AIWatchViewUtils, and entry requests go to the manager's page controller, so AIWatchManager.init
 * must run first.
 */
package com.norlelor.video.app.epg.aiwatch;

import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils.AnimType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.aiwatch.business.AIWatchBusinessBase;

public class AIWatchBusinessImpl extends AIWatchBusinessBase
{
  @Override
  public boolean isSupportAIWatch()
  {
    return AIWatchViewUtils.getInstance().isSupportAIWatch();
  }

  @Override
  public void enterAIWatch(AnimType animType, String tabName)
  {
    AIWatchManager.getInstance().getPageController().enterAIWatch(animType, tabName);
  }
}
