/*
 * Holds one key's pages in a TreeMap from page id to page model, sorted by id, so lastPageId is
 * the highest key. PageDataCache creates, fills, trims and counts these stores, and locks a store
 * only in removePagesUpTo.
 */
package com.norlelor.video.lib.share.uikit2.cache;

import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;

import java.util.List;
import java.util.TreeMap;

public class PageStore {
    private TreeMap<Integer, PageInfoModel> pages;
    private boolean changed = false;

    public PageStore() {
        pages = new TreeMap<>();
    }

    public PageInfoModel getPage(int id) {
        return pages.get(id);
    }

    public void putPage(int id, PageInfoModel pm) {
        pages.put(id, pm);
    }

    public int lastPageId() {
        // An empty store returns 0, the same as a store whose highest id is 0.
        return pages.lastEntry() != null ? pages.lastEntry().getKey() : 0;
    }

    public void removePage(int pageId) {
        pages.remove(pageId);
    }

    public int countCards() {
        int count = 0;
        if (pages.size() > 0) {
            for (Integer pageId : pages.keySet()) {
                PageInfoModel pm = pages.get(pageId);
                // Null pages, which putPage stores when noCache is set, count as zero cards.
                if (pm != null) {
                    List<CardInfoModel> cards = pm.getCards();
                    if (cards != null) {
                        count += cards.size();
                    }
                }
            }
        }
        return count;
    }
}
