/*
 * Joins the player configuration with the ability to add and clear overrides.
 */
package com.norlelor.video.player.lib.app.common;

import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;

public abstract interface OverridableProfile extends PlayerConfig2, ProfileOverrides
{
}
