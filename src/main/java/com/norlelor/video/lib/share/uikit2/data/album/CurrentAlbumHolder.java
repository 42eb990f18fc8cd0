/*
 * Holds one process-wide Album reference, reached only through getInstance, so one component can
 * set the current album and another can read it later; it starts as null.
 */
package com.norlelor.video.lib.share.uikit2.data.album;

import com.norlelor.tvapi.tv2.model.Album;

public class CurrentAlbumHolder {
    private static final CurrentAlbumHolder INSTANCE = new CurrentAlbumHolder();
    private Album album = null;

    private CurrentAlbumHolder() {
    }

    public static CurrentAlbumHolder getInstance() {
        return INSTANCE;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public Album getAlbum() {
        return this.album;
    }
}
