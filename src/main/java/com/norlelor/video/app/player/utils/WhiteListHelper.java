/*
 * Reads online configuration values, strings or booleans keyed by name, from the ConfigProvider of
 * the built-in player feature. getConfigProvider looks the provider up through PlayerFeatureImpl
 * and caches it in a static field. Both public readers call it first and then read from that
 * field. When no provider can be obtained, they return an empty string or false, and the lookup
 * runs again on the next call.
 */
package com.norlelor.video.app.player.utils;

import android.util.Log;

import com.norlelor.sdk.player.ConfigProvider;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerFeatureProxy;
import com.norlelor.video.lib.share.sdk.player.PlayerInfo;
import com.norlelor.video.playerfeature.PlayerFeatureImpl;

public class WhiteListHelper
{
  /**
   * Stays null until a lookup succeeds; once it is set, later calls skip the lookup entirely and
   * reuse this instance.
   */
  private static ConfigProvider mConfigProvider;
  
  private static ConfigProvider getConfigProvider()
  {
    ConfigProvider provider = null;
    LogUtils.d("WhiteListHelper", " getConfigProvider()  start");
    if (mConfigProvider == null)
    {
      LogUtils.d("WhiteListHelper", " getConfigProvider   in mConfigProvider == null");
      PlayerFeatureProxy proxy = ServiceManager.getPlayerFeatureProxy();
      // A missing proxy ends the lookup before PlayerFeatureImpl is consulted, which leaves the
      // cache empty so the next call retries.
      if (proxy == null)
      {
        LogUtils.e("WhiteListHelper", "getPlayerFeatureProxy failed");
        return provider;
      }
      LogUtils.d("WhiteListHelper", "getConfigProvider   before proxy.getPlayerFeature()");
      // The player is built into the app: its PlayerInfo is the player feature's implementation.
      PlayerInfo playerInfo = PlayerFeatureImpl.getInstance();
      if (playerInfo == null)
      {
        LogUtils.e("WhiteListHelper", "getPlayerFeature failed");
        LogUtils.d("WhiteListHelper", " getConfigProvider  feature == null");
        return provider;
      }
      // Cached before the null check, so a null provider simply leaves the field null and the next
      // call retries.
      mConfigProvider = playerInfo.getConfigProvider();
      LogUtils.e("WhiteListHelper", "getConfigProvider before mConfigProvider ");
      Log.i("WhiteListHelper", " getConfigProvider   before feature == null");
      if (mConfigProvider == null)
      {
        LogUtils.e("WhiteListHelper", "getConfigProvider mConfigProvider == null");
        LogUtils.d("WhiteListHelper", "getConfigProvider failed");
        return provider;
      }
      LogUtils.e("WhiteListHelper", "getConfigProvider end ok");
    }
    Log.i("WhiteListHelper", " getConfigProvider before return ");
    provider = mConfigProvider;
    return provider;
  }
  
  public static String getOnLineSettingString(String key)
  {
    String str = "";
    LogUtils.d("WhiteListHelper", " getonLineSetting_String start ");
    ConfigProvider provider = getConfigProvider();
    LogUtils.d("WhiteListHelper", "getonLineSetting_String  after getConfigProvider ");
    if (provider != null)
    {
      // Reads through the cached field, which holds the same object as provider once
      // getConfigProvider has returned non-null.
      str = mConfigProvider.getString(key);
      LogUtils.d("WhiteListHelper", " getonLineSetting_String getString ok");
    }
    LogUtils.d("WhiteListHelper", "if is ok " + str);
    return str;
  }
  
  public static boolean isInWhiteList(String key)
  {
    boolean inWhiteList = false;
    if (getConfigProvider() != null) {
      // Without a provider the answer is false, so every key counts as outside the white list.
      inWhiteList = mConfigProvider.getBoolean(key);
    }
    return inWhiteList;
  }
}
