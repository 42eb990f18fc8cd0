/*
 * Null-or-empty checks for objects, strings, lists and arrays. Each isEmpty returns true for null
 * before it looks at the length, so a null argument never throws. A string of spaces counts as
 * non-empty.
 */
package com.norlelor.video.lib.share.utils;

import java.util.List;

public class NullCheckUtils
{
  public static boolean isNull(Object object)
  {
    boolean result;
    if (object != null)
      result = false;
    else
      result = true;
    return result;
  }

  public static boolean isEmpty(String string)
  {
    return (string == null) || (string.isEmpty());
  }

  public static boolean isEmpty(List<?> list)
  {
    return (isNull(list)) || (list.isEmpty());
  }

  public static boolean isEmpty(String[] array)
  {
    return (isNull(array)) || (array.length == 0);
  }

  public static boolean isEmpty(int[] array)
  {
    return (isNull(array)) || (array.length == 0);
  }
}
