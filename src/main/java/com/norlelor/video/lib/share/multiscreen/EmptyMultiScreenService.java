/*
 * A do-nothing MultiScreenService that takes no remote command: every handler reports false, null
 * or zero, and the one exception is key presses, which are still forwarded to KeyEventDispatcher.
 */
package com.norlelor.video.lib.share.multiscreen;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerCallback;
import com.norlelor.video.lib.share.multiscreen.coreservice.impl.KeyEventDispatcher;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Notify;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;

import java.util.List;

public class EmptyMultiScreenService
  implements MultiScreenService
{
  @Override
  public void setPlayerListener(PlayerCallback callback) {}
  
  @Override
  public boolean handleVideoList(List<Video> videos)
  {
    // Returning false tells the core, through the adapter's addVideos, that the list was not
    // taken.
    return false;
  }
  
  @Override
  public void onKeyPressed(MSMessage.KeyKind kind)
  {
    // Key presses still reach KeyEventDispatcher, so basic remote navigation keeps working without
    // a real service.
    KeyEventDispatcher.dispatch(kind);
  }
  
  @Override
  public String handleRequest(MSMessage.RequestKind kind, String value)
  {
    return null;
  }
  
  @Override
  public void onKeyReleased(MSMessage.KeyKind kind) {}
  
  @Override
  public Notify getNotify()
  {
    return null;
  }
  
  @Override
  public boolean handleText(String text)
  {
    return false;
  }
  
  @Override
  public long getPosition()
  {
    // Zero is what the adapter's getCurrentPosition reports to the core.
    return 0L;
  }
  
  @Override
  public boolean handleSeek(long position)
  {
    return false;
  }
  
  @Override
  public boolean handleAction(Action action)
  {
    return false;
  }
  
  @Override
  public boolean handleKeyCode(int keyCode)
  {
    return false;
  }
}
