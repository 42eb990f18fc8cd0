package com.norlelor.video.lib.share.utils;

import java.io.File;

public class SafeCastUtils
{
  public static File asFile(Object paramObject)
  {
    File localFile = null;
    // Any wrong type or null gives null instead of a ClassCastException.
    if ((paramObject != null) && ((paramObject instanceof File)))
      localFile = (File)paramObject;
    return localFile;
  }

  public static String asString(Object paramObject)
  {
    String str = null;
    if ((paramObject != null) && ((paramObject instanceof String)))
      str = (String)paramObject;
    return str;
  }

  /**
   * Non-Boolean input gives false, and non-Integer input to asInt gives 0, so those defaults
   * cannot be told apart from real values.
   */
  public static boolean asBoolean(Object paramObject)
  {
    boolean bool = false;
    if ((paramObject != null) && ((paramObject instanceof Boolean)))
      bool = ((Boolean)paramObject).booleanValue();
    return bool;
  }

  public static int asInt(Object paramObject)
  {
    int i = 0;
    if ((paramObject != null) && ((paramObject instanceof Integer)))
      i = ((Integer)paramObject).intValue();
    return i;
  }
}
