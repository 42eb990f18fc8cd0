/*
 * Keeps the loader, tag and page size fixed and counts pages itself; the caller decides when to
 * ask, and each result goes straight to the caller's callback.
 */
package com.norlelor.video.app.epg.ui.albumlist.data;

import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.epg.ui.albumlist.intentloader.AlbumLoader;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;

import java.util.List;

/**
 * Pages an album list of a page's tag: each call loads the page after the last one asked for.
 */
public class AlbumDataLoader {
    /** One page of items built for the cards, or why the page failed. */
    public interface DataCallback {
        void onSuccess(List<AlbumItem> items);

        void onFail(ApiException e);
    }

    private final AlbumLoader loader;
    private final Tag tag;
    private final int pageSize;
    /**
     * Zero until the first call, so the first load asks for page 1.
     */
    private int pageIndex;

    public AlbumDataLoader(AlbumLoader loader, Tag tag, int pageSize) {
        this.loader = loader;
        this.tag = tag;
        this.pageSize = pageSize;
    }

    public void loadNextPage(DataCallback callback) {
        // Advanced before the load, whatever its outcome, so each call asks for the page after the
        // previous request: calls one to three ask for pages 1, 2 and 3.
        pageIndex++;
        loader.load(pageSize, pageIndex, callback, tag);
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
