package com.norlelor.video.app.epg.ui.search.data;

/**
 * Common contract for the entries of search lists. The implementations differ mainly in view type,
 * source type and whether they carry a category or play id.
 */
public interface SearchItem {

    public String getKeyword();
    public int getViewType();
    public String getCategory();
    public String getPlayId();
    public int getSourceType();

    /**
     * Placeholder item: null for every string and 0 for both ints. Its view type 0 differs from
     * the 2 reported by the query, word, suggestion and history items.
     */
    public class EmptySearchItem implements SearchItem {

        @Override
        public String getKeyword() {
            return null;
        }

        @Override
        public int getViewType() {
            return 0;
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
    }
}
