/*
 * Implements SearchObserver with setters that do nothing and an isEnabled that always returns
 * true. SearchObserverDispatcher therefore keeps calling it, and every update it receives is
 * dropped.
 */
package com.norlelor.video.app.epg.ui.search.observer;

import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchItem;
import com.norlelor.video.app.epg.ui.search.data.SuggestCard;

import java.util.List;

public class EmptySearchObserver implements SearchObserver {
    /**
     * Returning true keeps this observer on the dispatcher's delivery path, even though each call
     * it gets has no effect.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setKeyword(String str) {
    }

    @Override
    public void setSearchModel(String searchString, SearchItem searchModel) {
    }

    @Override
    public void setResults(DataResource<List<SuggestCard>> results) {
    }

    @Override
    public void setKeywordAndTag(String keyword, String tag) {
    }
}
