package com.norlelor.video.lib.share.sdk.player;

/** The player settings a video provider and its loaders are built with; every PlayerConfig2 is one. */
public interface VideoSetting {

}
