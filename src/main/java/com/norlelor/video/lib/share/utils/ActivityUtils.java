/*
 * Funnels every activity start, plain or for a result, into one private dispatcher that hands the
 * context, intent and request code to the starter obtained from ServiceManager; plain starts pass
 * -1 as the request code. The remaining helpers set or clear page transitions and build a
 * plain-text share intent.
 */
package com.norlelor.video.lib.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

public class ActivityUtils
{
  public static void startActivity(Context context, Intent intent)
  {
    dispatchStartActivity(context, intent, -1);
  }

  public static void startActivity(Activity activity, Intent intent)
  {
    startActivityForResult(activity, intent, -1);
  }

  public static void startActivityForResult(Context context, Intent intent, int requestCode)
  {
    dispatchStartActivity(context, intent, requestCode);
  }

  public static void startActivityForResult(Activity activity, Intent intent, int requestCode)
  {
    dispatchStartActivity(activity, intent, requestCode);
  }

  public static void clearTransition(Activity activity)
  {
    activity.overridePendingTransition(0, 0);
  }

  /**
   * All four start overloads end here, and so does showShareDialog, so this is the single place
   * where the launch actually happens.
   */
  private static void dispatchStartActivity(Context context, Intent intent, int requestCode)
  {
    ServiceManager.getActivityStarter().startActivity(context, intent, requestCode);
  }

  public static void finishWithExitAnimation(Activity activity){
    // finish() runs before the override because the pending-transition override applies to the
    // transition that finish starts; on Android O and later no custom exit animation is set here.
    activity.finish();
    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
      activity.overridePendingTransition(0,R.anim._0_share_page_exit);
    }
  }

  public static void applyExitAnimation(Activity activity){
    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
      activity.overridePendingTransition(0,R.anim._0_share_page_exit);
    }
  }

  /** Opens the system's share chooser for the page, with the page's title as the text shared. */
  public static void showShareDialog(Activity activity)
  {
    // String.valueOf turns a null title into the text "null" instead of failing.
    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, String.valueOf(activity.getTitle()));
    startActivity(activity, Intent.createChooser(send, null));
  }

  /** The intent action that opens the page (see ActionUtils). */
  public static String resolveAction(String pageClass)
  {
    return ActionUtils.getAction(pageClass);
  }
}
