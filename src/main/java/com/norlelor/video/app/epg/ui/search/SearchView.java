package com.norlelor.video.app.epg.ui.search;

import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.app.epg.ui.search.fragment.SearchBaseFragment;
import com.norlelor.video.app.epg.ui.search.observer.SearchObserver;

/**
 * Search screen contract; as a SearchObserver it can also be notified of search events, and it
 * forwards them to the observers added here.
 */
public interface SearchView extends SearchObserver {

    void onSearchShown();

    void onSearchHidden();

    void onSearchStart();

    void onSearchStop();

    void setFragment(SearchBaseFragment fragment);

    void addObserver(SearchObserver observer);

    void removeObserver(SearchObserver observer);

    void setSearchKeyword(String text);

    void updateKeyword(String text);

    String getKeyword();

    void showHotWords(String text);

    void clearKeyword();

    void onDataLoaded();

    boolean hasKeyword(String keyword);
    
    void refresh();

    AlbumInfoModel getAlbumInfo();

    /** The list of tag has at most one group of data: the keyword itself is the result. */
    void notifyAtMostOneGroup(String tag);

    /** The list of tag has data to show. */
    void notifyDataAvailable(String tag);
}
