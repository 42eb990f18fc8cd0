/*
 * Passes each search-state update on to a list of registered observers, and holds one lock for
 * every change to the list and every broadcast. Each setter first stores its value and then calls
 * the same method, in registration order, on each non-null observer whose isEnabled returns true.
 * When an observer is added, the stored keyword, search model and tag are replayed to it. The
 * stored results are not replayed; a new observer receives null results instead.
 */
package com.norlelor.video.app.epg.ui.search.observer;

import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchItem;
import com.norlelor.video.app.epg.ui.search.data.SuggestCard;

import java.util.ArrayList;
import java.util.List;

public class SearchObserverDispatcher implements SearchObserver {
    private String keyword;
    /**
     * Observer callbacks run while this lock is held, so another thread calling any dispatcher
     * method waits until the current broadcast has finished.
     */
    private final Object lock = new Object();
    private final List<SearchObserver> observers = new ArrayList();
    private SearchItem searchModel;
    private String tag;
    /**
     * Written by setResults; addObserver passes null rather than this field.
     */
    private DataResource<List<SuggestCard>> results;

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setKeyword(String keyword) {
        synchronized (this.lock) {
            this.keyword = keyword;
            for (int i = 0; i < this.observers.size(); i++) {
                SearchObserver observer = this.observers.get(i);
                if (observer != null && observer.isEnabled()) {
                    observer.setKeyword(keyword);
                }
            }
        }
    }

    @Override
    public void setSearchModel(String keyword, SearchItem searchModel) {
        synchronized (this.lock) {
            this.searchModel = searchModel;
            for (int i = 0; i < this.observers.size(); i++) {
                SearchObserver observer = this.observers.get(i);
                if (observer != null && observer.isEnabled()) {
                    observer.setSearchModel(keyword, searchModel);
                }
            }
        }
    }

    @Override
    public void setResults(DataResource<List<SuggestCard>> results) {
        synchronized (this.lock) {
            this.results = results;
            for (int i = 0; i < this.observers.size(); i++) {
                SearchObserver observer = this.observers.get(i);
                if (observer != null && observer.isEnabled()) {
                    observer.setResults(results);
                }
            }
        }
    }

    @Override
    public void setKeywordAndTag(String keyword, String tag) {
        // Overwrites the cached keyword as well as the tag, so a later addObserver replays this
        // keyword both in setKeyword and in setKeywordAndTag.
        synchronized (this.lock) {
            this.keyword = keyword;
            this.tag = tag;
            for (int i = 0; i < this.observers.size(); i++) {
                SearchObserver observer = this.observers.get(i);
                if (observer != null && observer.isEnabled()) {
                    observer.setKeywordAndTag(keyword, tag);
                }
            }
        }
    }

    /**
     * Duplicates are detected with contains, which compares with equals, and are ignored along
     * with null. The replay order is keyword, then search model, then null results, then keyword
     * with tag.
     */
    public void addObserver(SearchObserver observer) {
        synchronized (this.lock) {
            if (observer != null && !this.observers.contains(observer)) {
                this.observers.add(observer);
                observer.setKeyword(this.keyword);
                observer.setSearchModel(this.keyword, this.searchModel);
                observer.setResults(null);
                observer.setKeywordAndTag(this.keyword, this.tag);
            }
        }
    }

    /**
     * Removing an observer that is not registered changes nothing.
     */
    public void removeObserver(SearchObserver observer) {
        synchronized (this.lock) {
            if (observer != null) {
                this.observers.remove(observer);
            }
        }
    }

    /**
     * Only the observer list is emptied; the cached keyword, model, tag and results stay, so
     * observers added later still get the replay.
     */
    public void clearObservers() {
        synchronized (this.lock) {
            this.observers.clear();
        }
    }
}
