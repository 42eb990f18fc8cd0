/*
 * Helpers for promotion screens. They read focus wiring from views, screen out placeholder values
 * and persist boolean flags under the "promotion_app" preference name. They also unwrap a
 * PromotionMessage to its document or app info, returning null at the first missing link.
 */
package com.norlelor.video.lib.share.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionAppInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionAppInfoWithDocument;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionMessage;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

public class PromotionUtils
{
  // Direction: 1 left, 2 right, 3 down, 4 up
  public static boolean isNextFocusSelf(int direction, View view)
  {
    boolean focusSelf = true;
    // Gives true only when the next-focus id for the direction equals the view's own id, meaning
    // focus is wired to stay on the view; a direction outside 1 to 4 gives false. A view with no
    // id and no next-focus id set also compares equal, since both report View.NO_ID.
    switch (direction)
    {
    case 1:
      if (view.getNextFocusLeftId() != view.getId())
        focusSelf = false;
      break;
    case 2:
      if (view.getNextFocusRightId() != view.getId())
        focusSelf = false;
      break;
    case 3:
      if (view.getNextFocusDownId() != view.getId())
        focusSelf = false;
      break;
    case 4:
      if (view.getNextFocusUpId() != view.getId())
        focusSelf = false;
      break;
    default:
      focusSelf = false;
      break;
    }
    return focusSelf;
  }

  public static boolean isValidValue(String value)
  {
    // null, "" and the exact lowercase text "none" count as invalid, while "None" passes.
    return (!TextUtils.isEmpty(value)) && (!"none".equals(value));
  }

  public static void savePromotionFlag(Context context, String key, boolean value)
  {
    PreferenceHelper.get(context, "promotion_app").putBoolean(key, value);
  }

  public static PromotionAppInfo getPromotionAppInfo(PromotionMessage message)
  {
    if (message != null)
    {
      PromotionAppInfoWithDocument document = message.getDocument();
      if (document != null)
      {
        PromotionAppInfo appInfo = document.getAppInfo();
        if (appInfo != null)
          return appInfo;
      }
    }
    return null;
  }

  public static PromotionAppInfoWithDocument getPromotionDocument(PromotionMessage message)
  {
    PromotionAppInfoWithDocument document = null;
    if (message != null)
    {
      PromotionAppInfoWithDocument messageDocument = message.getDocument();
      if (messageDocument != null)
        document = messageDocument;
    }
    return document;
  }
}
