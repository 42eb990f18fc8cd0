package com.norlelor.video.lib.share.utils;

public class IdGenerator
{
  /**
   * Each call adds one first, so the first id is Integer.MAX_VALUE - 233; it is not synchronized.
   */
  private static int counter = 232;

  // Hands out ids counting down from near Integer.MAX_VALUE
  public static int nextId()
  {
    int i = 1 + counter;
    counter = i;
    return 2147483647 - i;
  }
}
