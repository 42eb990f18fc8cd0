/*
 * Two class-wide flags: debugEnabled copies DebugFlags.debugLogEnabled when the class initializes;
 * enabled is always true.
 */
package com.norlelor.video.app.epg;

import com.norlelor.video.lib.share.utils.DebugFlags;

public class AppConstants
{
  public static final boolean debugEnabled = DebugFlags.debugLogEnabled;
  public static final boolean enabled;

  static
  {
    enabled = true;
  }
}
