/*
 * Derives startup durations from StartupConfig: each is appStartTimestamp plus an offset minus
 * AppRuntimeEnv's start time. For example, 1000 + 300 - 1200 gives 100. The placeholder time is
 * always 0.
 */
package com.norlelor.video.app.epg;

import com.norlelor.video.app.epg.startup.StartupConfig;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

public class StartupTimes
{
  public static long getLaunchDuration()
  {
    long duration = StartupConfig.appStartTimestamp + StartupConfig.launchOffset - AppRuntimeEnv.get().getStartTime();
    return duration;
  }

  public static long getHomeReadyDuration() {
    long duration = StartupConfig.appStartTimestamp + StartupConfig.homeReadyOffset - AppRuntimeEnv.get().getStartTime();
    return duration;
  }

  public static long getAppStartTimestamp() {
    return StartupConfig.appStartTimestamp;
  }

  public static long getPlaceholderTime() {
    return 0L;
  }

  public static long getStartupMarkTime() {
    return StartupConfig.startupMarkTime;
  }
}
