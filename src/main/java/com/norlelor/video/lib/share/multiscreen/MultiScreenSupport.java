/*
 * Decides whether multi-screen is available by reading two switches, a dynamic-cache boolean and
 * an app-config string, and logs each of them.
 */
package com.norlelor.video.lib.share.multiscreen;

import com.norlelor.video.lib.framework.core.cache.AppConfigCache;
import com.norlelor.video.lib.framework.core.cache.DynamicCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class MultiScreenSupport
{
  // Multi-screen is supported only when both the dynamic switch and the app config allow it.
  public static boolean isSupported()
  {
    // Defaults to true when the dynamic key is absent.
    boolean dynamicEnabled = DynamicCache.get().getBoolean("mulCtr", true);
    LogUtils.d("MultiScreenControl", "is support multiScreen in dynamic ? " + dynamicEnabled);
    // The config also defaults to "true"; any value other than a case-insensitive "true" disables
    // support.
    boolean configEnabled = parseBoolean(AppConfigCache.get().getString("APK_SUPPORT_MULTISCREEN", "true"));
    LogUtils.d("MultiScreenControl", "is support multiScreen in appcfg ? " + configEnabled);
    if ((dynamicEnabled) && (configEnabled)) {
      return true;
    }
    return false;
  }
  
  private static boolean parseBoolean(String value)
  {
    // Called on the literal, so a null value gives false instead of throwing.
    return "true".equalsIgnoreCase(value);
  }
}
