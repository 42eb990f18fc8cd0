/*
 * Helpers shared by the AI Watch home code: tab-list checks, action-bar count and flag stored
 * through ActionBarHelper, the support check, and a count of minutes spent outside AI Watch. The
 * timer depends on call order. initAIWatchTime or resetAIWatchTime sets the start, and each
 * onEnterAIWatch should be followed by onExitAIWatch to add that visit to the excluded interval.
 * getTotalAIWatchMinutes subtracts that interval from the time since the start.
 */
package com.norlelor.video.app.epg.aiwatch;

import android.os.SystemClock;
import android.view.View;

import com.norlelor.video.app.epg.home.data.cache.TabModelRepository;
import com.norlelor.video.app.epg.home.data.hdata.task.TaskActions;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataLoader;
import com.norlelor.video.app.epg.home.widget.tabhost.TabView;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.helper.ActionBarHelper;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

public class AIWatchViewUtils
{

  /**
   * Start of counting, on the elapsedRealtime clock, which keeps running in sleep and ignores
   * wall-clock changes.
   */
  private long aiWatchStartTime = 0L;
  private long aiWatchEnterTime = 0L;
  /**
   * Sum, in milliseconds, of all finished visits to AI Watch.
   */
  private long aiWatchIntervalTime = 0L;
  private long aiWatchReserveTime = 0L;

  private int aiWatchTotalMinutes = 0;
  private boolean aiWatchEnabledFlag = true;

  private static final int tabDataTagKey = TabView.TAB_VIEW_DATA;

  
  private static class InstanceHolder
  {
    private static AIWatchViewUtils instance = new AIWatchViewUtils();
  }

  public static AIWatchViewUtils getInstance()
  {
    return InstanceHolder.instance;
  }

  /**
   * Reads the manager's flag without clearing it, so every call while the flag stays set queues
   * another default-level load task.
   */
  public void reloadTabDataIfKeyChanged()
  {
    if (AIWatchManager.getInstance().isAIWatchKeyChanged())
    {
      LogUtils.d("AIWatchViewUtils", "aiwatch key changed, reload tab data. ");
      HomeDataLoader.getInstance().addTask(TaskActions.createDefaultLevelTask());
    }
  }

  /**
   * tab one is look tab
   */
  public boolean isLookTabFirst()
  {
    // An empty tab list gives false; otherwise the result is the first tab's look flag.
    return TabModelRepository.getInstance().getTabModels().size() != 0 ? 
        TabModelRepository.getInstance().getTabModels().get(0).isLookTab() : false;
  }

  /**
   * tab two is Carousel tab
   */
  public boolean isCarouselTab()
  {
    boolean hasCarouseTab = false;
    // Needs at least two tabs. The second tab's title is compared with a fixed string and logged
    // on each call.
    if (TabModelRepository.getInstance().getTabModels().size() > 1)
    {
      TabModel model = TabModelRepository.getInstance().getTabModels().get(1);
      LogUtils.d("AIWatchViewUtils", "hasCarouseTab =" + model.getTitle());
      hasCarouseTab = model.getTitle().equals("轮播");
    }
    return hasCarouseTab;
  }

  public void increaseActionBarCount()
  {
    // Reads the stored count and writes it back plus one; for example, a stored 2 becomes 3.
    int count = ActionBarHelper.getActionBarCount(AppRuntimeEnv.get().getApplicationContext());
    ActionBarHelper.setActionBarCount(AppRuntimeEnv.get().getApplicationContext(), count + 1);
  }

  public int getActionBarCount()
  {
    return ActionBarHelper.getActionBarCount(AppRuntimeEnv.get().getApplicationContext());
  }

  public void setActionBarFlag()
  {
    ActionBarHelper.setActionBarFlag(AppRuntimeEnv.get().getApplicationContext(), true);
  }

  public boolean isActionBarFlag()
  {
    return ActionBarHelper.getActionBarFlag(AppRuntimeEnv.get().getApplicationContext());
  }

  public boolean isLookTabView(View tabView)
  {
    // Assumes tabView is a TabView. It returns the tab's look-tab flag, and false when the tag holds
    // no TabModel.
    Object childData = ((TabView) tabView).getTag(tabDataTagKey);
    if (childData instanceof TabModel)
    {
      return ((TabModel)childData).isLookTab();
    }
    return false;
  }

  public void initAIWatchTime()
  {
    resetAIWatchTime();
    LogUtils.d("AIWatchViewUtils", "初始化 initAIWatchStartTime = " + SystemClock.elapsedRealtime());
  }
  
  public void onEnterAIWatch()
  {
    aiWatchEnterTime = SystemClock.elapsedRealtime();
    LogUtils.d("AIWatchViewUtils", "进随心看 mAIWatchEnterTime = " + aiWatchEnterTime);
  }

  public void onExitAIWatch()
  {
    // Adds the time since the last entry. It expects onEnterAIWatch to have run since the last
    // reset, because the entry time is otherwise 0 and the whole uptime would be added.
    aiWatchIntervalTime += SystemClock.elapsedRealtime() - aiWatchEnterTime;
    LogUtils.d("AIWatchViewUtils", "出随心看 mAIWatchIntervalTime = " + aiWatchIntervalTime);
  }

  public int getTotalAIWatchMinutes()
  {
    // Example: start at 100000 ms, now 760000, and 240000 spent inside gives 420000 ms, and 420000
    // / 60000 = 7 minutes. Integer division drops partial minutes, and a visit still in progress
    // is not yet subtracted.
    long totalTimeLong = SystemClock.elapsedRealtime() - aiWatchStartTime - aiWatchIntervalTime ;
    LogUtils.d("AIWatchViewUtils", "获焦 mAIWatchTotalTimeLong = " + totalTimeLong);
    aiWatchTotalMinutes = (int)(totalTimeLong / 60000);
    LogUtils.d("AIWatchViewUtils", "获焦 mAIWatchTotalTimeInt = " + aiWatchTotalMinutes);
    return aiWatchTotalMinutes;
  }

  /**
   * Zeroes every counter and restarts the clock at the current time.
   */
  public void resetAIWatchTime()
  {
    aiWatchStartTime = SystemClock.elapsedRealtime();
    aiWatchEnterTime = 0L;
    aiWatchIntervalTime = 0L;
    aiWatchReserveTime = 0L;
    aiWatchTotalMinutes = 0;
  }
  
  public boolean isSupportAIWatch()
  {
    // AI Watch is supported only when both the device capability and the dynamic config allow it;
    // if either is false, it is off.
    return AppCapabilityManager.getInstance().getCapability().isSupportAIWatch() 
        && ServiceManager.getDynamicConfigProvider().getConfig().getIsSupportAIWatch();
  }


  public void reserved()
  {
    
  }
}
