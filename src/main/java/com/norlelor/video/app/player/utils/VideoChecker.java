/*
 * Checks whether a TV id string is non-empty and parses to a positive long, logging the verdict
 * when debug logging is on.
 */
package com.norlelor.video.app.player.utils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

public class VideoChecker
{
  public static boolean isValidTvId(String tvId)
  {
    boolean valid = false;
    if (!StringUtils.isEmpty(tvId))
    {
      long l = StringUtils.parse(tvId, -1L);
      // Zero and negative results are rejected, including the -1L passed as the second argument to
      // StringUtils.parse, so "0" is invalid.
      if (l > 0L) {
        valid = true;
      }
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d("Player/Lib/Data/VideoChecker", "isValidTvId(" + tvId + ") return " + valid);
    }
    return valid;
  }
}
