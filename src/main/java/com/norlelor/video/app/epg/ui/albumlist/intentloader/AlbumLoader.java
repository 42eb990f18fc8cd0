/*
 * Keeps what every album loader needs: the provider, request parameters and page model fixed at
 * construction, plus per-load state a subclass fills in, namely the tag, the latest albums and the
 * sort type. A caller builds a subclass, may call setSortType before loading, then calls load once
 * per page and reads getAlbums after the callback. All logging is tagged with the subclass's
 * getLoaderName, and a null message is dropped rather than logged.
 */
package com.norlelor.video.app.epg.ui.albumlist.intentloader;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.ui.albumlist.data.AlbumDataLoader;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumProvider;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumRequestParams;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

import java.util.List;

/**
 * Loads the pages of one album list from its provider for an album page; the subclass says how a
 * page is asked for.
 */
public abstract class AlbumLoader {
    /**
     * Read once when the loader is built, so a later change to LogUtils.mIsDebug does not reach an
     * existing loader.
     */
    protected final boolean debugEnabled = LogUtils.mIsDebug;
    protected final AlbumProvider provider;
    protected final AlbumRequestParams params;
    protected final AlbumInfoModel infoModel;
    protected Tag tag;
    protected List<Album> albums;
    protected String sortType;

    public AlbumLoader(AlbumProvider provider, AlbumRequestParams params, AlbumInfoModel infoModel) {
        this.provider = provider;
        this.params = params;
        this.infoModel = infoModel;
    }

    protected abstract String getLoaderName();

    /** Loads the page of the index (from 1) of eachPageCount items, for the tag. */
    public abstract void load(int eachPageCount, int index, AlbumDataLoader.DataCallback callback, Tag tag);

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /** The albums of the page that came last. */
    public List<Album> getAlbums() {
        return albums;
    }

    protected void logDebug(String msg) {
        if (msg != null) {
            LogUtils.d(getLoaderName(), msg);
        }
    }

    protected void log(String msg) {
        if (msg != null) {
            LogUtils.i(getLoaderName(), msg);
        }
    }
}
