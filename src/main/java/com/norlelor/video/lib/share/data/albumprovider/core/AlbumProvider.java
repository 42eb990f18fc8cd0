/*
 * Source of paged albums: loadAlbums reports one page to the callback, and getDataType gives its
 * kind.
 */
package com.norlelor.video.lib.share.data.albumprovider.core;

/**
 * Loads an album list page by page for the album pages; the kind of data it holds decides how
 * its items are built.
 */
public interface AlbumProvider {
    void loadAlbums(int pageNo, int pageSize, AlbumDataCallback callback);

    int getDataType();
}
