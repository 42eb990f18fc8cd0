/*
 * Fetches player log text at level 1, 2 or 3 from the player provider. Each method returns an
 * empty string when the player isn't initialized or when getPumaLog throws, after printing the
 * stack trace. All three are static synchronized, so they share the class lock and never run at
 * the same time. Levels 1 and 2 also debug-log the text when LogUtils.mIsDebug is set; level 3
 * does not.
 */
package com.norlelor.video.app.epg;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

public class PumaLogProvider
{
  public static synchronized String getPumaLogLevel1()
  {
    String str = "";
    if (ServiceManager.getPlayerProvider().isInitialized())
    {
      try
      {
        str = ServiceManager.getPlayerProvider().getPumaLog(1);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      if (LogUtils.mIsDebug)
        LogUtils.d("GalaPlayerLogProvider", "getPumaLog():\n" + str);
    }
    return str;
  }

  public static synchronized String getPumaLogLevel2()
  {
    String str = "";
    if (ServiceManager.getPlayerProvider().isInitialized())
    {
      try
      {
        str = ServiceManager.getPlayerProvider().getPumaLog(2);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      if (LogUtils.mIsDebug)
        LogUtils.d("GalaPlayerLogProvider", "getPumaLog():\n" + str);
    }
    return str;
  }

  public static synchronized String getPumaLogLevel3()
  {
    String str = "";
    if (ServiceManager.getPlayerProvider().isInitialized())
    {
      try
      {
        str = ServiceManager.getPlayerProvider().getPumaLog(3);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return str;
  }
}
