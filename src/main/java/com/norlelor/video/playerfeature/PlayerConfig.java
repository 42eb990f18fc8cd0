/*
 * Two static lookups for player setup: the "app_player" entry from the capability config provider,
 * and the device id from a freshly created small interface.
 */
package com.norlelor.video.playerfeature;

import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifimpl.small.SmallInterfaceFactory;

public class PlayerConfig
{
  public static String getAppPlayerConfig()
  {
    return AppCapabilityManager.getInstance().getConfigProvider().getConfig("app_player");
  }

  public static String getDeviceId()
  {
    return SmallInterfaceFactory.create().getDeviceId();
  }
}
