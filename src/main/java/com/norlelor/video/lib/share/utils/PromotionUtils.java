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
  public static boolean isNextFocusSelf(int paramInt, View paramView)
  {
    // Starts true so each matching case only has to clear it; unknown directions fall to the
    // default and give false.
    boolean bool = true;
    switch (paramInt)
    {
    case 1:
      // True when the next-focus id for that direction points back at the view itself, meaning
      // focus cannot move out that way.
      if (paramView.getNextFocusLeftId() != paramView.getId())
        bool = false;
      break;
    case 2:
      if (paramView.getNextFocusRightId() != paramView.getId())
        bool = false;
      break;
    case 3:
      if (paramView.getNextFocusDownId() != paramView.getId())
        bool = false;
      break;
    case 4:
      if (paramView.getNextFocusUpId() != paramView.getId())
        bool = false;
      break;
    default:
      bool = false;
      break;
    }
    return bool;
  }

  /**
   * Rejects null, empty and the literal "none", which counts as no value.
   */
  public static boolean isValidValue(String paramString)
  {
    return (!TextUtils.isEmpty(paramString)) && (!"none".equals(paramString));
  }

  /**
   * Writes into the "promotion_app" preference store under the given key.
   */
  public static void savePromotionFlag(Context paramContext, String paramString, boolean paramBoolean)
  {
    PreferenceHelper.get(paramContext, "promotion_app").putBoolean(paramString, paramBoolean);
  }

  /**
   * Walks message, document, app info and returns null as soon as any link is null.
   */
  public static PromotionAppInfo getPromotionAppInfo(PromotionMessage paramPromotionMessage)
  {
    if (paramPromotionMessage != null)
    {
      PromotionAppInfoWithDocument localPromotionAppInfoWithDocument = paramPromotionMessage.getDocument();
      if (localPromotionAppInfoWithDocument != null)
      {
        PromotionAppInfo localPromotionAppInfo = localPromotionAppInfoWithDocument.getAppInfo();
        if (localPromotionAppInfo != null)
          return localPromotionAppInfo;
      }
    }
    return null;
  }

  /**
   * Returns the message's document, or null when the message or its document is null.
   */
  public static PromotionAppInfoWithDocument getPromotionDocument(PromotionMessage paramPromotionMessage)
  {
    PromotionAppInfoWithDocument localPromotionAppInfoWithDocument = null;
    if (paramPromotionMessage != null)
    {
      PromotionAppInfoWithDocument localPromotionAppInfoWithDocument2 = paramPromotionMessage.getDocument();
      if (localPromotionAppInfoWithDocument2 != null)
        localPromotionAppInfoWithDocument = localPromotionAppInfoWithDocument2;
    }
    return localPromotionAppInfoWithDocument;
  }
}
