/*
 * Creates player data sources by delegating to PlaylistProvider.getInstance with the qid list
 * string unchanged.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.video.lib.share.sdk.player.data.IPlayerDataSource;
import com.norlelor.video.lib.share.sdk.player.data.IPlayerDataSourceFactory;

public class PlayerDataSourceFactory implements IPlayerDataSourceFactory {
    @Override
    public IPlayerDataSource createDataSource(String tvQidList) {
        return PlaylistProvider.getInstance(tvQidList);
    }
}
