/*
 * Holds at most one VideoCallback and forwards video events to it; notifyVideo does nothing until
 * setCallback supplies a non-null callback.
 */
package com.norlelor.video.player.lib.app.common;

import com.norlelor.video.lib.share.sdk.player.VideoCallback;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class VideoCallbackHolder
{
  private VideoCallback callback;

  public void setCallback(VideoCallback callback)
  {
    this.callback = callback;
  }

  public void notifyVideo(int type, IVideo owner) {
    if (this.callback != null)
      this.callback.onVideoEvent(type, owner);
  }
}
