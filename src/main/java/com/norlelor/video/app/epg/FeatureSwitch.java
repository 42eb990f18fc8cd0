/*
 * One public mutable flag, false until code assigns it.
 */
package com.norlelor.video.app.epg;

public class FeatureSwitch
{
  public static boolean enabled = false;
}
