package com.norlelor.video.lib.share.sdk.player;

/** Profile overrides a data job hands to the player sdk (user, push login...). */
public class ProfileCallback extends PlayerAction {
}
