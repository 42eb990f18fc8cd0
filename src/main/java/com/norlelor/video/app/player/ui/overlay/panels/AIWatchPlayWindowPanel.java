/*
 * Wraps one full-screen player for the AIWATCH source. initPlayer builds the player through the
 * service manager's player factory inside the given ViewGroup, then keeps the first GalaPlayerView
 * found among that group's children. Key events are forwarded to the player while it exists, and
 * the two getters read the current frame or image URL from that view's animation content. After
 * releasePlayer, dispatchKeyEvent returns false and the getters return null until initPlayer runs
 * again.
 */
package com.norlelor.video.app.player.ui.overlay.panels;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.event.MultiEventHelper;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.sdk.event.SpecialEventHandler;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;

public class AIWatchPlayWindowPanel
{
  private final String logTag = "Player/Ui/AIWatchPlayWindowPanel";

  private GalaPlayer player = null;
  private GalaPlayerView playerView = null;
  private Context context;

  public AIWatchPlayWindowPanel(Context context)
  {
    this.context = context;
  }

  public void initPlayer(ViewGroup group, Bundle AIWatchBundle, SpecialEventHandler eventHandler)
  {
    LogRecorder.log("Player/Ui/AIWatchPlayWindowPanel",
      ">> initPlayer--bundle：" + 
      AIWatchBundle);
    // A null bundle is replaced by an empty one so the videoType key can still be written; a
    // non-null bundle is changed in place, so the caller's own bundle also gains the key.
    Object AIWatchBundle2 = AIWatchBundle;
    if(AIWatchBundle == null){

        AIWatchBundle2 = new Bundle();

      }
    ((Bundle)AIWatchBundle2).putSerializable("videoType", SourceType.AIWATCH);

    PlayerConfig playerConfig = new PlayerConfig(true,  0.54f);
    MultiEventHelper multiEventHelper = new MultiEventHelper();
    this.player = ServiceManager.getPlayerFactory().createPlayer(this.context, group, (Bundle)AIWatchBundle2, null,
      ScreenMode.FULLSCREEN, null, playerConfig, multiEventHelper, eventHandler);

    // The lookup only scans direct children, so if the view sits deeper in the group this stays
    // null and both getters return null.
    this.playerView = findPlayerView(group);
    LogRecorder.log("Player/Ui/AIWatchPlayWindowPanel", "<< initPlayer end");
  }

  // Returns the first direct child of the group that is a GalaPlayerView, or null.
  private GalaPlayerView findPlayerView(ViewGroup group)
  {
    LogRecorder.log("Player/Ui/AIWatchPlayWindowPanel",
      ">> findPlayerView");
    int childCount = group.getChildCount();
    GalaPlayerView view = null;
    for (int i = 0; i < childCount; i++)
    {
      Object child = group.getChildAt(i);
      if ((child != null) && ((child instanceof GalaPlayerView)))
      {
        view = (GalaPlayerView)child;
        break;
      }
    }
    return view;
  }

  public boolean dispatchKeyEvent(KeyEvent event)
  {
    LogRecorder.log("Player/Ui/AIWatchPlayWindowPanel",
      ">> dispatchKeyEvent");
    // Before initPlayer or after releasePlayer the event is reported as unhandled.
    if (this.player == null) {
      return false;
    }
    return this.player.dispatchKeyEvent(event);
  }

  public void releasePlayer()
  {
    LogRecorder.log("Player/Ui/AIWatchPlayWindowPanel",
      ">> releasePlayer");
    if (this.player != null)
    {
      this.player.release();
      // Clearing the reference makes a repeated releasePlayer call a no-op and stops key
      // forwarding.
      this.player = null;
    }
    if (this.playerView != null)
    {
      // The view is only hidden, not removed from its parent group.
      this.playerView.setVisibility(View.GONE);
      this.playerView = null;
    }
  }

  public GalaPlayerView getPlayerView()
  {

    return this.playerView;
  }

  public Bitmap getCurrentVideoBitmap(){
    Bitmap result = null;
    // Null is returned when either the view or its animation content is missing.
    if(this.playerView!= null && this.playerView.getAIWatchAnimationContent()!= null) {
      result = this.playerView.getAIWatchAnimationContent().getCurrentVideoBitmap();
    }
    LogRecorder.log("Player/Ui/AIWatchPlayWindowPanel",
      ">> getCurrentVideoBitmap="+result);
    return result;
  }
  public String getCurrentVideoImageUrl(){
    String result = null;
    if(this.playerView!= null && this.playerView.getAIWatchAnimationContent()!= null) {
      result = this.playerView.getAIWatchAnimationContent().getCurrentVideoImageUrl();
    }
    LogRecorder.log("Player/Ui/AIWatchPlayWindowPanel",
      ">> getCurrentVideoImageUrl="+result);
    return result;
  }
}
