/*
 * Casts an Object to File, String, boolean or int only when it already has that exact type.
 * Otherwise it returns the type's default: null, false or 0.
 */
package com.norlelor.video.lib.share.utils;

import java.io.File;

public class SafeCastUtils
{
  public static File asFile(Object value)
  {
    File file = null;
    if ((value != null) && ((value instanceof File)))
      file = (File)value;
    return file;
  }

  public static String asString(Object value)
  {
    String str = null;
    if ((value != null) && ((value instanceof String)))
      str = (String)value;
    return str;
  }

  public static boolean asBoolean(Object value)
  {
    boolean result = false;
    if ((value != null) && ((value instanceof Boolean)))
      result = ((Boolean)value).booleanValue();
    return result;
  }

  public static int asInt(Object value)
  {
    int i = 0;
    // No conversion is attempted: a Long 5L and the string "5" both give 0.
    if ((value != null) && ((value instanceof Integer)))
      i = ((Integer)value).intValue();
    return i;
  }
}
