/*
 * Search item that carries a keyword and a view type chosen by the caller, and is tagged with
 * SearchMarker. It has no category or play id and reports source type -1.
 */
package com.norlelor.video.app.epg.ui.search.data;

/**
 * Mark a keyword search item.
 */
public class KeywordItem implements SearchMarker, SearchItem {

    private String keyword;
    private int viewType;

    public KeywordItem(String key, int type) {
        keyword = key;
        viewType = type;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public String getPlayId() {
        return null;
    }

    @Override
    public int getSourceType() {
        return -1;
    }
}
