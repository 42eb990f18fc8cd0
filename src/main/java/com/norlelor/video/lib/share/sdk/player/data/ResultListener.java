package com.norlelor.video.lib.share.sdk.player.data;

/** The player's data source: the provider's loaders read a video's history from it. */
public interface ResultListener extends SourceConfig {

}
