/*
 * Loads the play history page by page: the provider it returns asks the history cache manager for
 * each page and passes the albums it gets straight to the album list callback.
 */
package com.norlelor.video.app.epg.ui.albumlist.fragment.right.foot;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.AlbumBaseRightFragment;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumDataCallback;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumProvider;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryListCallback;

import java.util.List;

/**
 * The play history page: the albums the user played, newest first, a page at a time from the
 * history cache.
 */
public class FootPlayhistoryFragment extends AlbumBaseRightFragment {

    @Override
    protected AlbumProvider createProvider(AlbumInfoModel model, Tag tag) {
        return new AlbumProvider() {
            @Override
            public void loadAlbums(final int pageNo, int pageSize, final AlbumDataCallback callback) {
                // 1: only the records that play as albums
                ServiceManager.getHistoryCacheManager().loadHistoryList(pageNo, pageSize, 1, new HistoryListCallback() {
                    @Override
                    public void onResult(List<Album> albums, int total) {
                        // The total count is dropped; this provider never reports an error, only
                        // the page number and the list.
                        callback.onDataLoaded(pageNo, albums);
                    }
                });
            }

            @Override
            public int getDataType() {
                // Reports data type 0, as the favourites provider does.
                return 0;
            }
        };
    }
}
