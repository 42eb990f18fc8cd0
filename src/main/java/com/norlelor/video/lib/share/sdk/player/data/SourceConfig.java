package com.norlelor.video.lib.share.sdk.player.data;

/** Where a provider's loaders read their video data and history from. */
public interface SourceConfig extends DataSource, VideoDataSource {
}
