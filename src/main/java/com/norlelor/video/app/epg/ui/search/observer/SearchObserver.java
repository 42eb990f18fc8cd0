/*
 * Declares a listener for search state: a keyword, a keyword with a tag, suggestion results, and a
 * selected search item paired with its keyword. A sender such as SearchObserverDispatcher calls
 * isEnabled first and skips any observer that returns false.
 */
package com.norlelor.video.app.epg.ui.search.observer;

import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchItem;
import com.norlelor.video.app.epg.ui.search.data.SuggestCard;

import java.util.List;

public interface SearchObserver {
    boolean isEnabled();

    void setKeyword(String str);

    void setKeywordAndTag(String keyword, String tag);

    void setResults(DataResource<List<SuggestCard>> dataResource);

    void setSearchModel(String str, SearchItem searchItem);
}
