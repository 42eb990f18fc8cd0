/*
 * Drives the AI Watch player for AIWatchManager through the controller obtained from
 * ServiceManager. init must run first, because it sets up the controller and handler that the
 * other methods use. Preloading happens at most once, entry initializes the controller with a
 * bundle, and leaving quits with a QuitType. Back and escape keys the controller does not consume
 * go through a two-press exit: the first press shows a tip for 3 seconds, and a second press
 * inside that window exits the page with animation.
 */
package com.norlelor.video.app.epg.aiwatch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ai.IAIWatchController;
import com.norlelor.video.lib.share.ai.IAIWatchController.FatherPage;
import com.norlelor.video.lib.share.ai.IAIWatchController.QuitType;
import com.norlelor.video.lib.share.common.widget.ToastUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.integral.PointToast;
import com.norlelor.video.lib.share.integral.point.PointCallback;
import com.norlelor.video.lib.share.integral.point.PointSystemProvider;
import com.norlelor.video.lib.share.utils.ResourceUtils;
import com.norlelor.video.lib.share.utils.UiHandler;

public class AIWatchPlayerControl
{
  /**
   * Static, so it is shared by every instance. showToast drops messages while it is false, and
   * release sets it back to true.
   */
  private static boolean toastEnabled = true;
  
  private UiHandler mainHandler;
  private Context context;
  private String exitTip;
  /**
   * True during the 3-second window after a first back press; exitToastRunnable clears it when the
   * window ends.
   */
  private boolean isExitPending = false;
  private IAIWatchController aiWatchController;
  /**
   * Makes sure preloadPlayer sends the state change only once. No method here resets it.
   */
  private boolean isPlayerPreloaded = false;

  Runnable exitToastRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      isExitPending = false;
    }
  };

  public void init(UiHandler uiHandler, Context cxt)
  {
    mainHandler = uiHandler;
    exitTip = ResourceUtils.getString2(R.string.aiwatch_exit_tip);
    context = cxt;
    if (LogUtils.mIsDebug)
    {
      LogUtils.d("AIWatchPlayerControl", ">> getAIWatchController");
    }
    aiWatchController = ServiceManager.getAIWatchController();
  }

  public void initPlayerView(final ViewGroup container)
  {
    if (LogUtils.mIsDebug)
    {
      LogUtils.d("AIWatchPlayerControl", ">> initAIWatchPlayerView");
    }

    // Attaching is posted to the UI handler, so it runs after init returns, on the handler's
    // thread.
    mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        aiWatchController.attachToContainer(container);
      }
    });
  }

  public void preloadPlayer()
  {
    if (LogUtils.mIsDebug)
    {
      LogUtils.d("AIWatchPlayerControl", ">> preloadPlayer, isPlayerPreload=" + isPlayerPreloaded);
    }
    
    if (!isPlayerPreloaded)
    {
      isPlayerPreloaded = true;
      aiWatchController.onPlayerStateChanged(null, true);
    }
  }

  public void enterPlayer(Bundle bundle)
  {
    if (LogUtils.mIsDebug)
    {
      LogUtils.d("AIWatchPlayerControl", ">> goToAIWatchPlayerBefore");
    }
    
    // Makes sure the preload call has happened before initialization, even if the page build
    // listener never fired.
    preloadPlayer();
    aiWatchController.initialize(bundle);
  }

  public void afterEnterPlayer()
  {
    if (LogUtils.mIsDebug)
    {
      LogUtils.d("AIWatchPlayerControl", ">> goToAIWatchPlayerAfter");
    }
    
    aiWatchController.stop();
  }

  public void leavePlayer(QuitType quitType)
  {
    if (LogUtils.mIsDebug)
    {
      LogUtils.d("AIWatchPlayerControl", ">> leaveAIWatchPlayer");
    }
    
    aiWatchController.quit(quitType);
  }

  public void updatePlayer()
  {
    if (LogUtils.mIsDebug)
    {
      LogUtils.d("AIWatchPlayerControl", ">> updateAIWatchPlayer");
    }
    
    aiWatchController.onPlayerStateChanged(null, true);
  }

  public void returnToDetailPage()
  {
    aiWatchController.setFatherPage(FatherPage.DETAIL_PAGE);
  }
  
  /**
   * The controller sees each key first. If it declines, a BACK or ESCAPE key-down starts or
   * completes the exit sequence and returns true; the matching key-up, or any other key, returns
   * false.
   */
  public boolean handleKeyEvent(KeyEvent event)
  {
    boolean handled = true;
    if (!aiWatchController.handleKeyEvent(event))
    {
      if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK
          || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)
          && event.getAction() == KeyEvent.ACTION_DOWN)
      {
        onBackPressed();
        return handled;
      }
      handled = false;
    }

    return handled;
  }

  public void onBackPressed()
  {
    if (LogUtils.mIsDebug)
    {
      LogUtils.d("AIWatchPlayerControl", ">> onBackPressed");
    }
    
    // Example: a press at t=0 shows the tip, sets the flag and posts a reset for t=3000 ms. A
    // press at t=1500 finds the flag set, removes the pending reset, clears the flag and exits. A
    // press at t=3500 starts a new window instead.
    if (!isExitPending)
    {
      isExitPending = true;
      showToast(exitTip, 3000);
      mainHandler.postDelayed(exitToastRunnable, 3000);
    }
    else
    {
      mainHandler.removeCallbacks(exitToastRunnable);
      isExitPending = false;
      // Any running animation is cancelled before the animated exit starts.
      AIWatchManager.getInstance().getPageController().cancelAnimation();
      AIWatchManager.getInstance().getPageController().exitAIWatchAnimated();
    }
  }

  private void showToast(String message, int duration)
  {
    if (!toastEnabled)
    {
      if (LogUtils.mIsDebug)
      {
        LogUtils.e("AIWatchPlayerControl", "showToast(), Toast enabled = " + toastEnabled + ", return.");
      }
    }
    else
    {
      ToastUtils.showToast(AppRuntimeEnv.get().getApplicationContext(), message, duration);
    }
  }
  
  /**
   * 用来显示获得积分。
   */
  public void showFinishPointTip()
  {
    LogUtils.d("AIWatchPlayerControl", "showFinishPointAfter30m...");

    // The toast appears only when the result has info and a login-watch point. It is shown on the
    // UI thread through the Activity, so context must be an Activity; a failure is only logged.
    PointSystemProvider.getInstance().queryPoints(new PointCallback()
    {

      @Override
      public void onSuccess(int method, boolean hasInfo, boolean hasLoginWatchPoint, int loginWatchPoint,
          int totalPoint)
      {
        if (hasInfo && hasLoginWatchPoint)
        {
          ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
              LogUtils.d("AIWatchPlayerControl", "showToast point 30...");
              PointToast.showWatchVideoToast(loginWatchPoint);
            }
          });
        }
      }

      @Override
      public void onFailure()
      {
        LogUtils.e("AIWatchPlayerControl", "Ask Point Failed");
      }
    });

  }

  public void release()
  {
    // Quits with TERMINATE, then clears every handler callback, which also drops a pending
    // exitToastRunnable.
    leavePlayer(QuitType.TERMINATE);
    toastEnabled = true;
    if (mainHandler != null)
    {
      mainHandler.removeCallbacksAndMessages(null);
    }
  }
}
