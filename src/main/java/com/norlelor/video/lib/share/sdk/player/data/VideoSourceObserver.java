package com.norlelor.video.lib.share.sdk.player.data;

/** Watches the player's video source; the provider reports its load results to it. */
public interface VideoSourceObserver extends ResultListener {

}
