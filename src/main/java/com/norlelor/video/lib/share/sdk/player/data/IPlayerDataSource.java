/*
 * Adds nothing to EpisodeDataSource; it names the type that the data source factory creates.
 */
package com.norlelor.video.lib.share.sdk.player.data;

public interface IPlayerDataSource extends EpisodeDataSource {

}
