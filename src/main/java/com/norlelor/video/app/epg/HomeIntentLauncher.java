/*
 * Starts the home activity through an action built by ActionUtils.buildAction. Both methods add
 * one flag only for a context that is not an Activity and always add a second flag. They differ
 * only in the extra: startHome passes disable_start_preview, and startChildModeHome sets
 * home_target_type to child_type.
 */
package com.norlelor.video.app.epg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.IHomeLauncher;
import com.norlelor.video.lib.share.utils.ActionUtils;
import com.norlelor.video.lib.share.utils.ActivityUtils;

public class HomeIntentLauncher extends IHomeLauncher.Wrapper
{
  @Override
  public void startHome(Context context, boolean disableStartPreview)
  {
    Intent intent = new Intent(ActionUtils.buildAction("com.norlelor.video.HomeActivity"));
    if (!(context instanceof Activity))
      intent.addFlags(268435456);
    intent.addFlags(67108864);
    intent.putExtra("disable_start_preview", disableStartPreview);
    ActivityUtils.startActivity(context, intent);
  }

  @Override
  public void startChildModeHome(Context context)
  {
    Intent intent = new Intent(ActionUtils.buildAction("com.norlelor.video.HomeActivity"));
    if (!(context instanceof Activity))
      intent.addFlags(268435456);
    intent.addFlags(67108864);
    intent.putExtra("home_target_type", "child_type");
    ActivityUtils.startActivity(context, intent);
  }
}
