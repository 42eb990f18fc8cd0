/*
 * Turns a page of albums into list items through one shared instance; each item wraps its album
 * and answers title and field lookups from the album's name, qpId and chnId.
 */
package com.norlelor.video.app.epg.ui.albumlist.data.builder;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ResourceType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the items that the album pages show from a page of albums.
 */
public class AlbumBuilder {
    /**
     * Holds no state, so the one instance serves all callers.
     */
    private static final AlbumBuilder sInstance = new AlbumBuilder();

    public static AlbumBuilder getInstance() {
        return sInstance;
    }

    /**
     * One item per album of the page, in order; each knows its index in the page.
     */
    public List<AlbumItem> buildItems(List<Album> albums, int dataType, int pageIndex, String sortType) {
        List<AlbumItem> items = new ArrayList<AlbumItem>();
        // A null page gives an empty list, not null.
        if (albums == null) {
            return items;
        }
        for (int i = 0; i < albums.size(); i++) {
            Album album = albums.get(i);
            // Null albums are skipped but still count for indexes: for [a, null, b] the items get
            // 0 and 2.
            if (album != null) {
                AlbumListItem item = new AlbumListItem(album);
                item.setIndex(i);
                items.add(item);
            }
        }
        return items;
    }

    /** An album of a list: its name is its title. */
    public static class AlbumListItem implements AlbumItem<Album> {
        private final Album album;
        private int index;

        public AlbumListItem(Album album) {
            this.album = album;
        }

        @Override
        public Album getAlbum() {
            return album;
        }

        @Override
        public ResourceType getResourceType() {
            return ResourceType.ALBUM;
        }

        @Override
        public boolean hasFlag(int flag) {
            // No flag is ever set.
            return false;
        }

        @Override
        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public Object getCardData() {
            return album;
        }

        @Override
        public String getTitle(int key) {
            // Keys 2 and 3 give the album's name; any other key gives null.
            return key == 2 || key == 3 ? album.name : null;
        }

        @Override
        public String getFieldValue(int key) {
            // Keys 1 and 3 give qpId, 2 gives chnId as text (7 gives "7"), 5 gives the name; other
            // keys give null.
            if (key == 1 || key == 3) {
                return album.qpId;
            }
            if (key == 2) {
                return String.valueOf(album.chnId);
            }
            return key == 5 ? album.name : null;
        }
    }
}
