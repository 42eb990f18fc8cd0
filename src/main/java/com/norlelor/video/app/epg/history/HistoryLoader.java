/*
 * Loads the viewing history through the shared history cache manager and passes the caller the
 * single album that NetSpeedAlbumUtils.pickAlbum chooses from it, through the callback.
 */
package com.norlelor.video.app.epg.history;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.ui.netspeed.NetSpeedAlbumUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.history.IHistoryLoader;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryListCallback;

import java.util.List;

public class HistoryLoader extends IHistoryLoader.Wrapper {
    @Override
    public void load(final IHistoryLoader.Callback callback) {
        ServiceManager.getHistoryCacheManager().loadHistoryList(1, 1, 0, new HistoryListCallback() {
            @Override
            public void onResult(List<Album> albums, int total) {
                // The total count reported by the cache is dropped; only the picked album reaches
                // the caller.
                callback.onResult(NetSpeedAlbumUtils.pickAlbum(albums));
            }
        });
    }

}
