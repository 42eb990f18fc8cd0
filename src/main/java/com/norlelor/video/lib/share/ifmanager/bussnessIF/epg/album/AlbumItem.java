package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * An item of an album list: the album it shows, its data, and its texts, pictures and flags by
 * key.
 */
public interface AlbumItem {
    Album getAlbum();

    Object getData();

    String getText(int key);

    String getString(int key);

    String getImageUrl(int key);

    boolean getBoolean(int key);
}
