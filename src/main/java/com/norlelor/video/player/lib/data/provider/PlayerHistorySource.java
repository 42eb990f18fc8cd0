/*
 * Looks up an album's play history in the shared history cache and returns the album of that
 * record, or null when the album has no record; both lookup methods take the same path.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.sdk.player.data.PlayDataFactory;
import com.norlelor.video.lib.share.sdk.player.data.VideoSourceObserver;

/**
 * The player's data source (params key 1002): the provider's loaders read an album's play history
 * from the app's history records through it.
 */
public class PlayerHistorySource implements PlayDataFactory, VideoSourceObserver {
    @Override
    public Album getAlbumHistory(String albumId) {
        HistoryInfo info = ServiceManager.getHistoryCacheManager().getAlbumHistory(albumId);
        return info == null ? null : info.getAlbum();
    }

    @Override
    public Album getHistoryByAlbumId(String albumId) {
        // Same lookup as getAlbumHistory, under the name the other interface asks for.
        return getAlbumHistory(albumId);
    }
}
