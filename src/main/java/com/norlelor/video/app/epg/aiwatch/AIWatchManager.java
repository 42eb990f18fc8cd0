/*
 * Coordinates the AI Watch page on the home screen through one shared instance. init stores the
 * home views and handler, creates the page controller, player control and pingback helper, and
 * then hooks listeners into the page animation, the home page build and the look tab. The
 * animation callbacks keep the page flags, focus, home page state and player in step, while the
 * pause, resume and release hooks drive the player from outside. Tips events are subscribed only
 * in setPageStateListener and unsubscribed in onAIWatchPause, so setPageStateListener must run
 * again after a pause for tips to arrive.
 */
package com.norlelor.video.app.epg.aiwatch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.epg.home.action.ActionManager;
import com.norlelor.video.app.epg.home.component.HomeComponent;
import com.norlelor.video.app.epg.home.menuguide.MenuGuidePresenter;
import com.norlelor.video.app.epg.home.pingback.HomePresenter;
import com.norlelor.video.app.epg.home.pingback.build.PageBuildListener;
import com.norlelor.video.app.epg.home.widget.tabhost.TabBarHost;
import com.norlelor.video.app.epg.home.widget.tabhost.TabTipGuide;
import com.norlelor.video.app.epg.home.widget.tabhost.TabView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ai.IAIWatchController.QuitType;
import com.norlelor.video.lib.share.bus.ShareEventBus;
import com.norlelor.video.lib.share.bus.SubscribeOnType;
import com.norlelor.video.lib.share.bus.event.IEventListener;
import com.norlelor.video.lib.share.common.widget.actionbar.helper.ActionBarHelper;
import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils.AnimType;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.utils.UiHandler;

public class AIWatchManager
{
  /**
   * Created in init. Until then this field and the two below are null, so their getters return
   * null before init.
   */
  private AIWatchAnimation pageController;
  private AIWatchPlayerControl playerControl;
  private AIWatchPingback pingback;

  private HomePresenter homePresenter;
  private Context context;
  private View rootView;
  private View contentView;
  private View playerContainer;
  private TabBarHost tabBarHost;
  private MenuGuidePresenter pageStateListener;
  private TabTipGuide tabLookController;
  private UiHandler uiHandler;
  private TipsEventListener tipsListener;
  private TabTipsEventListener tabTipsListener;

  /**
   * Captured when the page is entered, so that a return not driven by the tab can give focus back
   * to it.
   */
  private View lastFocusedView;
  /**
   * True while the player is active. It is cleared on pause and set again by onResumeAIWatch if
   * the page is still showing.
   */
  private boolean isAIWatchPage = false;
  /**
   * Set only through setAIWatchKeyChanged and cleared by release.
   * AIWatchViewUtils.reloadTabDataIfKeyChanged reads it.
   */
  private boolean aiWatchKeyChanged = false;
  /**
   * True from page entry until the return callback or release. It survives a pause, which is how
   * the resume hooks know the page is still up.
   */
  private boolean isAIWatchPageShowing = false;

  /**
   * @return if is AI Watch page
   */
  public boolean isAIWatchPage()
  {
    return isAIWatchPage;
  }
  /**
   * @return the flag if aiwatch key configure is changed
   */
  public boolean isAIWatchKeyChanged()
  {
    return aiWatchKeyChanged;
  }

  public void setAIWatchKeyChanged(boolean aiWatchKeyChanged)
  {
    this.aiWatchKeyChanged = aiWatchKeyChanged;
  }

  /**
   * Holder idiom: the instance is built on the first getInstance call, and JVM class
   * initialization guarantees there is only one.
   */
  private static class InstanceHolder
  {
    private static AIWatchManager instance = new AIWatchManager();
  }

  public static AIWatchManager getInstance()
  {
    return InstanceHolder.instance;
  }
  /**
   * get AI Watch page Controller
   *
   * @return AIWatchAnimation
   */
  public AIWatchAnimation getPageController()
  {
    return pageController;
  }

  /**
   * get AI Watch player Controller
   *
   * @return AIWatchPlayerControl
   */
  public AIWatchPlayerControl getPlayerControl()
  {
    return playerControl;
  }

  /**
   * get AI Watch pingback manager
   *
   * @return AIWatchPingback
   */
  public AIWatchPingback getPingback()
  {
    return pingback;
  }

  /**
   * Must run before any other method, because every other method uses the fields set here. The
   * player control gets the handler and context before its view is attached, since initPlayerView
   * posts through that handler and uses the controller fetched in its init. Listeners are
   * registered last because they call pageController, playerControl and pingback.
   */
  public void init(Context context, HomePresenter homePresenter, View rootView, View contentView,
      View playerContainer, TabBarHost tabBarHost, TabTipGuide tabLookController, UiHandler uiHandler)
  {
    this.context = context;
    this.homePresenter = homePresenter;
    this.rootView = rootView;
    this.contentView = contentView;
    this.playerContainer = playerContainer;
    this.tabBarHost = tabBarHost;
    this.tabLookController = tabLookController;
    this.uiHandler = uiHandler;
    
    pageController = new AIWatchAnimation();
    playerControl = new AIWatchPlayerControl();
    pingback = new AIWatchPingback();
    tipsListener = new TipsEventListener();
    tabTipsListener = new TabTipsEventListener();

    // Restarts the minute counter, so minutes are counted from this init.
    AIWatchViewUtils.getInstance().initAIWatchTime();

    playerControl.init(this.uiHandler, this.context);
    playerControl.initPlayerView((ViewGroup)this.playerContainer);
    pageController.setViews(this.contentView, this.playerContainer, this.context);
    
    registerPageListener();
    registerPageBuildListener();
    registerTabLookListener();
  }

  /**
   * When home resumes while AI Watch was showing, the page is exited through the page controller
   * instead of being kept up.
   */
  public void onPageResume()
  {
    if (isAIWatchPageShowing)
    {
      pageController.exitAIWatch();
    }
  }

  /**
   * Resume counterpart of onAIWatchPause. It acts only if the page is still showing: it marks the
   * player active again, sets the controller's parent page to the detail page and runs
   * afterEnterPlayer.
   */
  public void onResumeAIWatch()
  {
    if (isAIWatchPageShowing)
    {
      isAIWatchPage = true;
      playerControl.returnToDetailPage();
      playerControl.afterEnterPlayer();
    }
  }

  /**
   * The player is paused only if it was active, so a second pause does not quit it again. The tips
   * unsubscriptions run every time.
   */
  public void onAIWatchPause()
  {
    if (isAIWatchPage)
    {
      isAIWatchPage = false;
      playerControl.leavePlayer(QuitType.PAUSE);
    }
    ShareEventBus.getInstance().unsubscribe("show_aiwatch_tips_event", tipsListener);
    ShareEventBus.getInstance().unsubscribe("show_aiwatch_tab_tips_event", tabTipsListener);
  }

  /**
   * Resets all three flags, stops the animation and terminates the player. It then clears every
   * pending callback on the handler, including tips runnables posted by the listeners below; this
   * is the same handler given to playerControl.init.
   */
  public void release()
  {
    isAIWatchPage = false;
    isAIWatchPageShowing = false;
    aiWatchKeyChanged = false;

    if (pageController != null)
    {
      pageController.stopAnimation();
    }
    if (playerControl != null)
    {
      playerControl.release();
    }
    if (uiHandler != null)
    {
      uiHandler.removeCallbacksAndMessages(null);
    }
    AIWatchViewUtils.getInstance().reserved();
  }

  //register page animation listener
  private void registerPageListener()
  {
    // Entry work is split between a start callback and its End counterpart: the player is
    // initialized at the start and afterEnterPlayer runs at the end. Return work is split the same
    // way.
    pageController.setCallback(new AIWatchPageListener()
    {
      @Override
      public void onReturnToHomePage(AnimType animType)
      {
        LogUtils.d("AIWatchManager", "go to ReommPage.");
        isAIWatchPage = false;
        isAIWatchPageShowing = false;
        // A tab-driven return gives focus to the tab bar's current child. Any other return
        // restores lastFocusedView, so an entry callback must have run first to capture it.
        if (animType == AnimType.TAB)
        {
          tabBarHost.requestChildFocus(tabBarHost.getFocusChildIndex());
        }
        else
        {
          lastFocusedView.requestFocus();
        }
        // Page state is told that the user is back on the home page.
        HomeComponent component = homePresenter.getCurrentComponent();
        // Whatever the current component is, context is cast to Activity for the page state
        // manager, so init must receive an Activity.
        if (component == null)
        {
          ServiceManager.getPageStateManager().onReturnHome((Activity) context);
        }
        else if (component.getPageInfo() == null)
        {
          ServiceManager.getPageStateManager().onReturnHome((Activity) context);
        }
        else
        {
          ServiceManager.getPageStateManager().onReturnHome((Activity) context);
        }
        // Closes the timing interval opened by onEnterAIWatch, so the time spent on the page is
        // left out of the minute count. The player is then paused.
        AIWatchViewUtils.getInstance().onExitAIWatch();
        playerControl.leavePlayer(QuitType.PAUSE);
      }

      @Override
      public void onEnterAIWatchPage(Bundle params, AnimType animType)
      {
        LogUtils.d("AIWatchManager", "go to AIWatchPage.");
        // This listener stays null until setPageStateListener runs.
        if (pageStateListener != null)
        {
          pageStateListener.onAIWatchPageEnter();
        }
        isAIWatchPage = true;
        isAIWatchPageShowing = true;
        LogUtils.d("AIWatchManager", "onGotoAIWatchPage isAIWatchPage = "
            + isAIWatchPage);
        // Read before anything moves focus, so it is the home view the user came from.
        lastFocusedView = rootView.findFocus();
        // Only a tab-driven entry hides the current home component and pauses its carousel; a
        // tab-driven return undoes this in prepareAIWatchPageExit.
        if (animType == AnimType.TAB)
        {
          prepareAIWatchPageEnter();
        }
        ServiceManager.getPageStateManager().onLeaveHome((Activity) context);
        AIWatchViewUtils.getInstance().onEnterAIWatch();
        // Preloads the player if that has not happened yet, then initializes the controller with
        // the entry bundle.
        playerControl.enterPlayer(params);
      }

      @Override
      public void onEnterAIWatchPageEnd(AnimType animType)
      {
        LogUtils.d("AIWatchManager", "go to AIWatchPage end.");
        if (pageStateListener != null)
        {
          pageStateListener.onAIWatchPageEntered();
        }
        playerControl.afterEnterPlayer();
      }

      @Override
      public void onReturnToHomePageEnd(AnimType animType)
      {
        LogUtils.d("AIWatchManager", "go to ReommPage end.");
        // Mirrors the tab-only hiding done on entry by showing the component again and resuming
        // its carousel.
        if (animType == AnimType.TAB)
        {
          prepareAIWatchPageExit();
        }
        // Queries the point system and may show a toast for earned points.
        playerControl.showFinishPointTip();
      }
    });
  }

  //register tab look view/controller listener
  private void registerTabLookListener()
  {
    // regist TabLookListener to show AIWatch and Hidden AIWatch
    tabBarHost.setOnLookTabListener(new OnLookTabListener()
    {
      @Override
      public void onTabLookMoved()
      {
        LogUtils.d("AIWatchManager", "on aiwatch page moved."
                +String.valueOf(playerContainer));
        // Both look-tab callbacks do nothing while the player container is null; init sets it.
        if (playerContainer != null)
        {
          // dismiss tips
          tabLookController.dismissPopup();
          // entry AIWatch
          pageController.enterAIWatch(AnimType.TAB, "tab_AI随心看");

          // send tab focus pingback
          pingback.sendAIWatchTabFocusPingback();
        }
      }

      @Override
      public void onTabLookUpdate()
      {
        LogUtils.d("AIWatchManager", "update aiwatch player data."
            +String.valueOf(playerContainer));
        // updatePlayer sends the player state change on every call, unlike preloadPlayer, which
        // sends it only once.
        if (playerContainer != null)
        {
          playerControl.updatePlayer();
        }
      }
    });
  }

  //register page builed listener
  private void registerPageBuildListener()
  {
    // Added to a static listener list held by HomePresenter.
    HomePresenter.pageBuildListeners.addListener(new PageBuildListener()
    {
      @Override
      public boolean onPageBuild(int errorCode, Object msg)
      {
        // Only error code 1 counts as a finished build. Preloading then needs both capability and
        // config support, and preloadPlayer's own flag makes it happen at most once.
        if (errorCode == 1)
        {
          LogUtils.d("AIWatchManager", "page build complete.");
          if (AIWatchViewUtils.getInstance().isSupportAIWatch())
          {
            playerControl.preloadPlayer();
          }
        }
        // Returns true for every error code.
        return true;
      }
    });
  }

  /**
   * Besides storing the listener, this is the only place the two tips listeners are subscribed;
   * onAIWatchPause unsubscribes them.
   */
  public void setPageStateListener(MenuGuidePresenter pageStateListener)
  {
    this.pageStateListener = pageStateListener;
    ShareEventBus.getInstance().subscribe("show_aiwatch_tips_event", tipsListener);
    ShareEventBus.getInstance().subscribe("show_aiwatch_tab_tips_event", tabTipsListener);
  }

  private void prepareAIWatchPageEnter()
  {
    // Both checks are needed because there may be no current component.
    if (homePresenter != null && homePresenter.getCurrentComponent() != null)
    {
      homePresenter.getCurrentComponent().onHide();
      // The carousel is paused only when the second tab is the carousel tab.
      if (AIWatchViewUtils.getInstance().isCarouselTab())
        homePresenter.getCurrentComponent().pauseCarousel();
    }
  }

  private void prepareAIWatchPageExit()
  {
    if (homePresenter != null && homePresenter.getCurrentComponent() != null)
    {
      homePresenter.getCurrentComponent().onShow();
      if (AIWatchViewUtils.getInstance().isCarouselTab())
        homePresenter.getCurrentComponent().resumeCarousel();
    }
  }

  /**
   * Handles the show-tips event. prepareTips runs every time, but the look tips and badge appear
   * only when the first tab is the look tab and AI Watch is supported.
   */
  @SubscribeOnType(sticky = true)
  private class TipsEventListener implements IEventListener<String>
  {
    @Override
    public void onEvent(String data)
    {
      LogUtils.d("AIWatchManager", "receive show tips event");
      homePresenter.prepareTips();
      if (AIWatchViewUtils.getInstance().isLookTabFirst() && AIWatchViewUtils.getInstance().isSupportAIWatch())
      {
        uiHandler.post(new Runnable()
        {
          @Override
          public void run()
          {
            // Assumes the first tab bar child is a TabView. The badge is added even when the popup
            // is skipped because the action bar guide is showing.
            TabView first = (TabView)tabBarHost.getChildViewAt(0);
            if (!ActionBarHelper.isGuideShowing())
            {
              tabLookController.showLookTips();
            }
            first.addBadgeGuide();
          }
        });
      }
    }
  }

  /**
   * Runs first through the action manager under the home-activity tag and then through the UI
   * handler. Home visibility is checked inside the first runnable, so it reflects the state when
   * that action runs. Unlike TipsEventListener, it ignores the action bar guide and adds no badge.
   */
  @SubscribeOnType(sticky = true)
  private class TabTipsEventListener implements IEventListener<String>
  {
    @Override
    public void onEvent(String data)
    {
      LogUtils.d("AIWatchManager", "receive show tab tips event");
      ActionManager.getInstance().postUiAction("tag_home_activity", new Runnable()
      {
        @Override
        public void run()
        {
          boolean isVisible = homePresenter.isHomeVisible();
          if (AIWatchViewUtils.getInstance().isLookTabFirst() &&
              AIWatchViewUtils.getInstance().isSupportAIWatch() && isVisible)
          {
            uiHandler.post(new Runnable()
            {
              @Override
              public void run()
              {
                tabLookController.showLookTips();
              }
            });
          }
        }
      });
    }
  }
}
