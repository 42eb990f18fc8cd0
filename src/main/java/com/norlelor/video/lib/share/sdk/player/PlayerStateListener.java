package com.norlelor.video.lib.share.sdk.player;

/** The state of the page's player as the page follows it (handed to the player in its playbill). */
public interface PlayerStateListener {
}
