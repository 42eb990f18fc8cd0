/*
 * Reads a Long from a fastjson JSONObject. Any JSONException from the lookup is logged and turned
 * into null, so callers must handle a null Long rather than a thrown error.
 */
package com.norlelor.video.lib.share.utils;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class SafeJsonUtils
{
  private static final String TAG = SafeJsonUtils.class.getSimpleName();

  public static Long getLongSafely(@NonNull JSONObject jsonObject, @NonNull String key)
  {
    Long value;
    try
    {
      value = jsonObject.getLong(key);
    }
    catch (JSONException e)
    {
      LogUtils.e(TAG, ">>>>> SafeJsonUtils - getLong, " + e.toString());
      value = null;
    }
    return value;
  }
}
