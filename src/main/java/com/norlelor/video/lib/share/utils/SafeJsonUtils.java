package com.norlelor.video.lib.share.utils;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class SafeJsonUtils
{
  private static final String TAG = SafeJsonUtils.class.getSimpleName();

  /**
   * A missing key gives whatever getLong returns for it; a JSONException during conversion is
   * logged and gives null.
   */
  public static Long getLongSafely(@NonNull JSONObject paramJSONObject, @NonNull String paramString)
  {
    Long localObject;
    try
    {
      localObject = paramJSONObject.getLong(paramString);
    }
    catch (JSONException localException)
    {
      LogUtils.e(TAG, ">>>>> SafeJsonUtils - getLong, " + localException.toString());
      localObject = null;
    }
    return localObject;
  }
}
