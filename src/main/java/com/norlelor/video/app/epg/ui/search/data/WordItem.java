/*
 * Search item for a single word. It reports view type 2 and source type -1, and has no category or
 * play id.
 */
package com.norlelor.video.app.epg.ui.search.data;

public class WordItem implements SearchItem {

    private String keyword;

    public WordItem(String key) {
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
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another WordItem whose non-null keyword matches; no other field is
        // compared.
        if ((o instanceof WordItem) && ((SearchItem) o).getKeyword() != null
                && ((SearchItem) o).getKeyword().equals(getKeyword())) {
            return true;
        } else {
            return false;
        }
    }
}
