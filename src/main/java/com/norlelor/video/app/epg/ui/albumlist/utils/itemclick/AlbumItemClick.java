/*
 * Pairs an album with the card layout and list index it was shown at, and picks the title text for
 * it.
 */
package com.norlelor.video.app.epg.ui.albumlist.utils.itemclick;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;

/**
 * An album as a card shows it, in a layout kind.
 */
public class AlbumItemClick {
    private final Album album;
    private final QLayoutKind layoutKind;
    private final int index;

    public AlbumItemClick(Album album, QLayoutKind layoutKind, int index) {
        this.album = album;
        this.layoutKind = layoutKind;
        this.index = index;
    }

    public Album getAlbum() {
        return album;
    }

    public int getIndex() {
        return index;
    }

    /** The album's name; a portrait card shows the video's short name when it has one. */
    public String getTitle(QLayoutKind kind) {
        if (album == null) {
            return "";
        }
        // A non-null kind argument wins over the stored layoutKind: with layoutKind PORTRAIT and
        // shortName "abc", getTitle(null) gives "abc", while any other kind falls through to the
        // full name.
        if ((kind != null ? kind : layoutKind) == QLayoutKind.PORTRAIT && !TextUtils.isEmpty(album.shortName)) {
            return album.shortName;
        }
        return album.name != null ? album.name : "";
    }
}
