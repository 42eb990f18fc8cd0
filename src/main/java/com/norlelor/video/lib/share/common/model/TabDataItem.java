/*
 * Plain data holder for one tab's title and its albums.
 */
package com.norlelor.video.lib.share.common.model;

import com.norlelor.tvapi.tv2.model.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a list of tabs (such as the daily news labels) and the albums under it.
 */
public class TabDataItem {
    private String title;
    private List<Album> albumList = new ArrayList<Album>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Album> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<Album> albumList) {
        // The list is never null: it starts empty, and a null argument is replaced by a new empty
        // list. A non-null list is kept as given, not copied.
        this.albumList = albumList != null ? albumList : new ArrayList<Album>();
    }
}
