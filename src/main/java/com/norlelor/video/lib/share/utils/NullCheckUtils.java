package com.norlelor.video.lib.share.utils;

import java.util.List;

public class NullCheckUtils
{
  /**
   * True only for null; any non-null object, including empty ones, gives false.
   */
  public static boolean isNull(Object paramObject)
  {
    boolean bool;
    if (paramObject != null)
      bool = false;
    else
      bool = true;
    return bool;
  }

  public static boolean isEmpty(String paramString)
  {
    // Null and zero-length strings both count as empty; whitespace does not.
    return (paramString == null) || (paramString.isEmpty());
  }

  /**
   * Each overload treats null the same as an empty container.
   */
  public static boolean isEmpty(List<?> paramList)
  {
    return (isNull(paramList)) || (paramList.isEmpty());
  }

  public static boolean isEmpty(String[] paramArrayOfString)
  {
    return (isNull(paramArrayOfString)) || (paramArrayOfString.length == 0);
  }

  public static boolean isEmpty(int[] paramArrayOfInt)
  {
    return (isNull(paramArrayOfInt)) || (paramArrayOfInt.length == 0);
  }
}
