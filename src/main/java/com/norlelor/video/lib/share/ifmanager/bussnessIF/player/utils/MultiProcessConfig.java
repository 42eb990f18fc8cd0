/*
 * Stores a multi-process player flag in a preference file and key that are both named
 * player_multi_proc. PlayerConfig's multi-process mode can overwrite the flag. Each call builds a
 * new PreferenceHelper from the application context.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.utils;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

public class MultiProcessConfig
{
  public static void setMultiProcess(boolean isMultiProcess)
  {
    new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "player_multi_proc")
      .putBoolean("player_multi_proc", isMultiProcess);
  }

  public static boolean isMultiProcess()
  {
    // Reads false when nothing has been stored yet.
    return new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "player_multi_proc")
      .getBoolean("player_multi_proc", false);
  }

  // 1 enables, 2 disables; any other value keeps the stored setting
  public static void refreshMultiProcess() {
    // For example, mode 0 leaves whatever setMultiProcess last stored, so isMultiProcess keeps
    // returning that value.
    int abConfig = PlayerConfig.getMultiProcessMode();
    if (abConfig == 1)
      setMultiProcess(true);
    else if (abConfig == 2)
      setMultiProcess(false);
  }
}
