/*
 * Reads and writes developer debug options kept in the private "debug_options" SharedPreferences
 * file, which getSharedPreferences caches lazily in a static field. Most int options use a
 * 0-means-enabled convention with a default of 1, so each isX getter returns true only when the
 * option was explicitly saved as 0. The matching hasX method tells whether any value was saved at
 * all. Some getters map the stored int to player constants or strings instead, and
 * getPlayerAdaptationProfile merges local int options with online string tags into one JSON
 * string. The perf floating-window flags go through a caller-supplied Context rather than the
 * cached instance.
 */
package com.norlelor.video.app.player.utils.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import org.json.JSONObject;

public class DebugOptionsCache
{
  private static int FALSE_VALUE = 1;
  /**
   * int_to_boolString compares against this value, so 0 is the only stored int that reads as
   * "true".
   */
  private static int TRUE_VALUE = 0;
  /**
   * Set on the first successful lookup and reused by every getter and setter that does not take
   * its own Context.
   */
  private static SharedPreferences sPrefs = null;
  /**
   * Counts saveIntToPref calls for its log line only.
   */
  private static int saveCount = 0;
  
  public static boolean getBooleanFromPref(String key, boolean defValue)
  {
    return getSharedPreferences().getBoolean(key, defValue);
  }
  
  public static int getFixedSize()
  {
    // An absent key reads as 1 and gives 100; any other stored value, such as 0, gives 101.
    int i = getIntFromPref("set_fixed_size", 1);
    LogUtils.d("Debug/DebugOptionsCache", " set_fixed_size  " + i);
    if (i == 1) {
      return 100;
    }
    return 101;
  }
  
  public static int getForceVideoSizeMode()
  {
    // The default 2 falls into the default branch, so an unset option yields 200; a stored 0
    // yields 202 and a stored 1 yields 201.
    int i = getIntFromPref("force_video_size_mode", 2);
    switch (i)
    {
    default: 
      return 200;
    case 0: 
      return 202;
    case 1: 
      return 201;
    }
  }
  
  public static int getIntFromPref(String key, int defValue)
  {
    return getSharedPreferences().getInt(key, defValue);
  }
  
  public static String getPlayerAdaptationProfile()
  {
    String result = "";
    getIntFromPref("pause_before_seek", 0);
    getIntFromPref("pause_before_seek_second", 0);
    getIntFromPref("reset_instead_of_stop", 0);
    JSONObject json = new JSONObject();
    try
    {
      json.put("wait_display_ready", int_to_boolString(getIntFromPref("wait_display_ready", 0)));
      SharedPreferences prefs = getSharedPreferences();
      if (prefs == null) {
        LogUtils.d("Debug/DebugOptionsCache", "getSharedPreferences failed");
      }
      // Online tags are stored as string booleans; parseOnlineValue turns them into 0 or 1 so they
      // match the int convention and can serve as defaults for the local options below.
      String pauseFirstValue = prefs.getString("online_tag_pause_before_seek_first", "false");
      String permitSecondValue = prefs.getString("online_tag_permit_seek_before_start_second", "true");
      String resetValue = prefs.getString("online_tag_reset_insteadof_stop", "false");
      int pauseFirst = Integer.parseInt(parseOnlineValue(pauseFirstValue));
      int permitSecond = Integer.parseInt(parseOnlineValue(permitSecondValue));
      int resetInsteadOfStop = Integer.parseInt(parseOnlineValue(resetValue));
      LogUtils.d("Debug/DebugOptionsCache", "online_pause  online_pause_before_seek_first " + pauseFirst + "  online_permit_seek_before_start_second " + permitSecond + " online_reset_insteadof_stop  " + resetInsteadOfStop);
      LogUtils.d("Debug/DebugOptionsCache", "DebugOptionsCache getplayerAdaptationProfile getIntFromPref(PREFTAG_ENABLE_PAUSE_BEFORE_SEEK ,0)" + getIntFromPref("pause_before_seek", 0));
      // A local pause_before_seek_second overrides the online tag and is inverted twice: with the
      // online default "true", permitSecond is 0, the default becomes 1, and 1 - 1 = 0 gives
      // "true"; a stored 0 instead gives 1 - 0 = 1 and "false".
      json.put("permit_seek_before_start", int_to_boolString(1 - getIntFromPref("pause_before_seek_second", 1 - permitSecond)));
      LogUtils.d("Debug/DebugOptionsCache", "int_to_boolString(1-getIntFromPref(PREFTAG_ENABLE_PAUSE_BEFORE_SEEK ,0)    " + int_to_boolString(1 - getIntFromPref("pause_before_seek", 0)));
      json.put("permit_seek_before_start_ad", int_to_boolString(1 - getIntFromPref("pause_before_seek", 0)));
      // The online pauseFirst applies only when no local pause_before_seek is stored; with the
      // online default "false" it is 1, so the flag reads "false".
      json.put("do_pause_before_seek", int_to_boolString(getIntFromPref("pause_before_seek", pauseFirst)));
      json.put("reset_instead_of_stop", int_to_boolString(getIntFromPref("reset_instead_of_stop", resetInsteadOfStop)));
      json.put("set_fd_instead_of_url", int_to_boolString(getIntFromPref("pause_before_seek", 1)));
      result = json.toString();
      LogUtils.d("Debug/DebugOptionsCache", "debugptionscache getplayerAdaptationProfile  " + result);
    }
    catch (Exception e)
    {
      // result is assigned only after the whole JSON is built, so any exception leaves the empty
      // string as the return value.
      LogUtils.d("Debug/DebugOptionsCache", "debugptionscache getplayerAdaptationProfile  catch exception");
    }
    return result;
  }
  
  public static String getPlayerRateMaxDefinition()
  {
    int i = getIntFromPref("enable_player_rate_maxdefinition", 0);
    int j = 0;
    // Only a stored 1 selects "10"; 0, the default, and any other value give "0".
    if (i != 0 && i == 1) {
      j = 10;
    }
    return "" + j;
  }
  
  public static SharedPreferences getSharedPreferences()
  {
    // The instance is cached only once obtained; a null application context returns null without
    // caching, so the next call tries again.
    if (sPrefs == null)
    {
      Context context = AppRuntimeEnv.get().getApplicationContext();
      if (context == null)
      {
        LogUtils.e("Debug/DebugOptionsCache", "getSharedPreferences failed for context is null");
        return null;
      }
      // Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app alone.
      sPrefs = context.getSharedPreferences("debug_options", 0);
      if (sPrefs == null) {
        LogUtils.e("Debug/DebugOptionsCache", "getSharedPreferences failed");
      }
    }
    return sPrefs;
  }
  
  public static int getSurfaceFormat()
  {
    // Inverts the stored flag: 0 gives 1, while an unset key (default 1) or any other value gives
    // 0.
    return getIntFromPref("surface_fortmat", 1) == 0 ? 1 : 0;
  }
  
  public static boolean hasCodecType()
  {
    return hasPrefKey("codec_type");
  }
  
  public static boolean hasEnable4kh211()
  {
    return hasPrefKey("enable_4kh211");
  }
  
  public static boolean hasEnable4kh264()
  {
    return hasPrefKey("enable_4kh264");
  }
  
  public static boolean hasEnableHdr10()
  {
    return hasPrefKey("enable_hdr10");
  }
  
  public static boolean hasFixedSize()
  {
    return hasPrefKey("set_fixed_size");
  }
  
  public static boolean hasForceVideoSizeMode()
  {
    return hasPrefKey("force_video_size_mode");
  }
  
  public static boolean hasLocalJsConfig()
  {
    return hasPrefKey("enable_loacal_js_config");
  }
  
  public static boolean hasLocalServerType()
  {
    return hasPrefKey("localserver_type");
  }
  
  public static boolean hasNeedFilterDiscontinuty()
  {
    return hasPrefKey("enable_need_filter_discontinuty");
  }
  
  public static boolean hasPauseBeforeSeek()
  {
    return hasPrefKey("pause_before_seek");
  }
  
  public static boolean hasPauseBeforeSeekSecond()
  {
    return hasPrefKey("pause_before_seek_second");
  }
  
  public static boolean hasPlayerRateMaxDefinition()
  {
    return hasPrefKey("enable_player_rate_maxdefinition");
  }
  
  public static boolean hasPlayerType()
  {
    return hasPrefKey("player_type");
  }
  
  private static boolean hasPrefKey(String key)
  {
    // Reports whether a value was ever saved, which lets callers tell an explicit setting apart
    // from the defaults the getters fall back on.
    return getSharedPreferences().contains(key);
  }
  
  public static boolean hasResetInsteadOfStop()
  {
    return hasPrefKey("reset_instead_of_stop");
  }
  
  public static boolean hasSurfaceFormat()
  {
    return hasPrefKey("surface_fortmat");
  }
  
  public static boolean hasUpdateSurfaceViewAfterStart()
  {
    return hasPrefKey("update_surfaceview_after_start");
  }
  
  public static boolean isUpdateSurfaceViewAfterStart()
  {
    return getIntFromPref("update_surfaceview_after_start", 1) == 0;
  }
  
  public static boolean hasUniplayerDataConfigAd()
  {
    return hasPrefKey("enable_uniplayerdata_config_ad");
  }
  
  public static boolean hasSmoothSwitchBitStream() {
    return hasPrefKey("kKeySupportSmoothSwitchBitStream");
  }
  
  public static String getSupportSmoothSwitchBitStream() {
    if (getIntFromPref("kKeySupportSmoothSwitchBitStream", 1) == 0) {
      return "" + "true";
    }
    return "" + "false";
  }
  
  public static boolean hasDolbyVersion() {
    return hasPrefKey("enable_dolby_version");
  }
  public static boolean hasDolbyAudio() {
    return hasPrefKey("enable_dolby_audio");
  }
  public static String int_to_boolString(int value)
  {
    String str = "";
    // Every int except 0 gives "false", negatives and values above 1 included, not only
    // FALSE_VALUE.
    if (value == TRUE_VALUE) {
      str = str + "true";
    } else {
      str = str + "false";
    }
    return str;
  }
  
  public static boolean isCodecTypeOne()
  {
    // Unlike the 0-means-on options, an unset codec_type reads as 1 and so returns true.
    return 1 == getIntFromPref("codec_type", 1);
  }
  
  public static boolean isDebugMode()
  {
    // Stored as a real boolean through setEnableDebugMode rather than in the int convention; when
    // unset it reads as false.
    boolean debugMode = getBooleanFromPref("enable_debug_mode", false);
    if (LogUtils.mIsDebug) {
      LogUtils.d("Debug/DebugOptionsCache", "isEnableDebugMode=" + debugMode);
    }
    return debugMode;
  }
  
  public static boolean isEnable4kh211()
  {
    if (getIntFromPref("enable_4kh211", 1) == 0) {
      return true;
    }
    return false;
  }
  
  public static boolean isEnable4kh264()
  {
    if (getIntFromPref("enable_4kh264", 1) == 0) {
      return true;
    }
    return false;
  }
  
  public static boolean isEnableHdr10()
  {
    return getIntFromPref("enable_hdr10", 1) == 0;
  }
  
  public static boolean isEnableJsConfig()
  {
    int i = getIntFromPref("enable_loacal_js_config", 1);
    if (LogUtils.mIsDebug) {
      LogUtils.d("Debug/DebugOptionsCache", "isEnableJsConfig=" + i);
    }
    return i == 0;
  }
  
  public static boolean isLocalServerType0()
  {
    // The three localserver_type checks share the default 1, so with no stored value only
    // isLocalServerType1 returns true; values outside 0 to 2 make all three false.
    return getIntFromPref("localserver_type", 1) == 0;
  }
  
  public static boolean isLocalServerType1()
  {
    return getIntFromPref("localserver_type", 1) == 1;
  }
  
  public static boolean isLocalServerType2()
  {
    return getIntFromPref("localserver_type", 1) == 2;
  }
  
  public static boolean isNeedFilterDiscontinuty()
  {
    if (getIntFromPref("enable_need_filter_discontinuty", 1) == 0) {
      return true;
    }
    return false;
  }
  
  public static boolean isPlayerType0()
  {
    return getIntFromPref("player_type", 1) == 0;
  }
  
  public static boolean isUniplayerDataConfigAd() {
		return getIntFromPref("enable_uniplayerdata_config_ad", 1) == 0;
	}
  
  public static boolean isPerfFloatingWindowEnabled(Context c) {
	  boolean result = false;
	  if(c != null) {
		  // Reads the same debug_options file directly through the given Context instead of the
		  // cached instance; a null Context yields false without touching preferences.
		  result = c.getSharedPreferences("debug_options", 0).getBoolean("dbg_perf_floatingwindow", false);
		  if(LogUtils.mIsDebug) {
			  LogUtils.d("Debug/DebugOptionsCache", new StringBuilder().append("isPerfFloatingWindowEnabled=").append(result).toString());
		  }
		  
	  }
	  return result;
  }
  
  public static void setPerfFloatingWindowEnabled(Context c, boolean enabled)
  {
	  // commit writes synchronously, so the flag is stored by the time this call returns and the
	  // matching getter sees it.
	  SharedPreferences.Editor editor = c.getSharedPreferences("debug_options", 0).edit();
	  editor.putBoolean("dbg_perf_floatingwindow", enabled);
	  editor.commit();
  }
  
  public static boolean isPerfLeftFloatingWindowEnabled(Context c) {
	  boolean result = false;
	  if(c != null) {
		  result = c.getSharedPreferences("debug_options", 0).getBoolean("dbg_perf_left_floating_window", false);
		  if(LogUtils.mIsDebug) {
			  LogUtils.d("Debug/DebugOptionsCache", new StringBuilder().append("isPerfLeftFloatingWindowEnabled=").append(result).toString());
		  }
		  
	  }
	  return result;
  }
  
  public static void setPerfLeftFloatingWindowEnabled(Context c, boolean enabled)
  {
	  SharedPreferences.Editor editor = c.getSharedPreferences("debug_options", 0).edit();
	  editor.putBoolean("dbg_perf_left_floating_window", enabled);
	  editor.commit();
  }
  
  public static boolean isDolbyAudioEnabled() {
	  return getIntFromPref("enable_dolby_audio", 1) == 0;
  }
  
  public static boolean isDolbyVersionEnabled() {
	  return getIntFromPref("enable_dolby_version", 1) == 0;
  }

  // "true" maps to "0", anything else to "1"
  private static String parseOnlineValue(String value)
  {
    // Both possible results are single digits, so the Integer.parseInt calls in
    // getPlayerAdaptationProfile always succeed on them.
    String str = "";
    if (value.equals("true")) {
      str = str + "0";
    } else if (value.equals("false")) {
      str = str + "1";
    } else {
      str = str + "1";
    }
    return str;
  }
  
  public static void saveBooleanToPref(String key, boolean value)
  {
    // Stored as a boolean, so it must be read back with getBooleanFromPref;
    // SharedPreferences.getInt on the same key throws ClassCastException.
    SharedPreferences.Editor editor = getSharedPreferences().edit();
    editor.putBoolean(key, value);
    editor.commit();
  }
  
  public static void saveIntToPref(String key, int value)
  {
    // saveCount is incremented before the message is built, so the first call logs 1.
    LogUtils.d("Debug/DebugOptionsCache", "saveIntToPref " + ++saveCount);
    LogUtils.d("Debug/DebugOptionsCache", "saveIntToPref should not execute ");
    SharedPreferences.Editor editor = getSharedPreferences().edit();
    editor.putInt(key, value);
    editor.commit();
  }
  
  public static void setEnableDebugMode(boolean enabled)
  {
    saveBooleanToPref("enable_debug_mode", enabled);
  }
  
  public static void clearPrefs() {
	  // Removes every key in debug_options, including enable_debug_mode and the perf
	  // floating-window flags, since they share this file; after commit each getter returns its
	  // default.
	  SharedPreferences.Editor e = getSharedPreferences().edit();
	  e.clear();
	  e.commit();
  }
}
