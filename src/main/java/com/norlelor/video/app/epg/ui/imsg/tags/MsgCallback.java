/*
 * Receives the outcome of a message load: either onFailed, or onLoaded with the messages.
 */
package com.norlelor.video.app.epg.ui.imsg.tags;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;

import java.util.List;

public abstract interface MsgCallback
{
  public abstract void onFailed();
  
  public abstract void onLoaded(List<IMsgContent> messages);
}
