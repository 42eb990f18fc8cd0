/*
 * Creates a player data source from a tvQidList string.
 */
package com.norlelor.video.lib.share.sdk.player.data;

public interface IPlayerDataSourceFactory {
    IPlayerDataSource createDataSource(String tvQidList);

}
