/*
 * The contract the CoreService adapter in MultiScreenManager calls into when remote commands
 * arrive: key presses and releases, requests, seeks, actions, text, key codes and video lists,
 * plus reads of the notify object and the playback position. Each boolean handler reports whether
 * it took the command, and the adapter passes that result back to the core.
 */
package com.norlelor.video.lib.share.multiscreen;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerCallback;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Notify;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;

import java.util.List;

public abstract interface MultiScreenService
{
  public abstract Notify getNotify();
  
  /**
   * Called on the UI thread, and the adapter discards the returned String.
   */
  public abstract String handleRequest(MSMessage.RequestKind kind, String value);
  
  public abstract void setPlayerListener(PlayerCallback callback);
  
  public abstract void onKeyPressed(MSMessage.KeyKind kind);
  
  /**
   * Receives the index that the core sends through isValidIndex.
   */
  public abstract boolean handleKeyCode(int keyCode);
  
  public abstract boolean handleSeek(long position);
  
  public abstract boolean handleAction(Action action);
  
  public abstract boolean handleText(String text);
  
  public abstract boolean handleVideoList(List<Video> videos);
  
  public abstract long getPosition();
  
  public abstract void onKeyReleased(MSMessage.KeyKind kind);
}
