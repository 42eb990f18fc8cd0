package com.norlelor.video.lib.share.sdk.player;

/** What the player's side hands the profile: values that override the profile's own. */
public interface PlayerActionListener extends ProfileOverrideSet {
}
