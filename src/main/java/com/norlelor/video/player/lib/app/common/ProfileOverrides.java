/*
 * Contract for adding a set of profile overrides and removing all of them.
 */
package com.norlelor.video.player.lib.app.common;

import com.norlelor.video.lib.share.sdk.player.ProfileOverrideSet;

public abstract interface ProfileOverrides
{
  public abstract void addOverrides(ProfileOverrideSet overrides);

  public abstract void clearOverrides();
}
