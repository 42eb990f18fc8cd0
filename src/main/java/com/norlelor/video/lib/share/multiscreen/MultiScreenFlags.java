/*
 * Holds one process-wide switch, which MultiScreenManager.init sets to true.
 */
package com.norlelor.video.lib.share.multiscreen;

public class MultiScreenFlags
{
  public static boolean enabled = false;
}
