/*
 * Search item for a typed query string. It reports view type 2 and source type 0, and has no
 * category or play id.
 */
package com.norlelor.video.app.epg.ui.search.data;

public class QueryItem implements SearchItem {

    private String keyword;

    public QueryItem(String key) {
        keyword = key;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public int getViewType() {
        return 2;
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
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another QueryItem whose non-null keyword matches. An item with a null
        // keyword is therefore not equal even to itself.
        if ((o instanceof QueryItem) && ((SearchItem) o).getKeyword() != null
                && ((SearchItem) o).getKeyword().equals(getKeyword())) {
            return true;
        } else {
            return false;
        }
    }
}
