/*
 * Both methods have empty bodies, so every call does nothing.
 */
package com.norlelor.video.lib.share.utils;

import android.annotation.SuppressLint;

@SuppressLint({"NewApi"})
public class DummyLogUtils
{
  public static void logMessage(String message)
  {
  }

  public static void noOp()
  {
  }
}
