/*
 * Keeps a list of card models for each integer source code in one static map, and every method
 * works while holding that map's monitor. putCard adds a card or replaces it by id,
 * removeMissingCards prunes a list against a freshly loaded page, removePage drops a whole list,
 * and findCard searches every list by id. All state is static, so every caller shares the same
 * cache.
 */
package com.norlelor.video.lib.share.uikit2.cache;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * caches card models per source code
 */
public class CardCache {

    /**
     * Initial capacity 2; the lists stored here are changed in place by putCard and
     * removeMissingCards.
     */
    private static Map<Integer, List<CardInfoModel>> pageCards = new HashMap<>(2);

    /**
     * put card info to cache
     * @param sourceCode the pageId
     * @param card  the card
     */
    public static void putCard(int sourceCode, CardInfoModel card){
        synchronized (pageCards) {
            List<CardInfoModel> lst = pageCards.get(sourceCode);
            // A key that is absent or holds an empty list gets a fresh one-element list instead of
            // an append.
            if (ListUtils.isEmpty(lst)) {
                List<CardInfoModel> values = new ArrayList<>(1);
                values.add(card);
                pageCards.put(sourceCode, values);
            } else {
                boolean replaced = false;
                for (int i = 0; i < lst.size(); i++) {
                    CardInfoModel c = lst.get(i);
                    // Only the first card with an equal id is replaced, so any later duplicates
                    // stay in the list.
                    if (c.getId() == card.getId()) {
                        lst.set(i, card);
                        replaced = true;
                        break;
                    }
                }
                if (!replaced) {
                    lst.add(card);
                }
            }
        }
    }

    /**
     * removes cached cards whose id is not among the type 1007 cards of the new page
     */
    public static void removeMissingCards(int sourceCode, PageInfoModel pm) {
        if (pm == null) {
            return;
        }
        synchronized (pageCards) {
            List<CardInfoModel> lst = pageCards.get(sourceCode);
            // 缓存中没有卡片
            if (ListUtils.isEmpty(lst)) {
                return;
            }
            // 新页面没有卡片
            if (ListUtils.isEmpty(pm.getCards())) {
                return;
            }
            // Only cards of type 1007 count: cached ids 1, 2 and 3 against new 1007 cards 2 and 3
            // leave 2 and 3 cached.
            List<Integer> newCardIDs = new ArrayList<>(1);
            for (CardInfoModel c: pm.getCards()) {
                if (c.getType() == 1007) {
                    newCardIDs.add(c.getId());
                }
            }
            // 新页面没有类型为1007的卡片
            if (ListUtils.isEmpty(newCardIDs)) {
                return;
            }
            // Removing through the iterator lets cards be dropped during traversal without a
            // ConcurrentModificationException.
            Iterator<CardInfoModel> iterator = lst.iterator();
            while (iterator.hasNext()) {
                CardInfoModel v = iterator.next();
                boolean miss = true;
                for (Integer id: newCardIDs){
                    if (v.getId() == id) {
                        miss = false;
                        break;
                    }
                }
                if (miss) {
                    iterator.remove();
                }
            }
        }
    }

    public static void removePage(int sourceCode) {
        synchronized (pageCards) {
            // A key that maps to an empty list is left in the map.
            if (!ListUtils.isEmpty(pageCards.get(sourceCode))) {
                pageCards.remove(sourceCode);
            }
        }
    }

    /**
     * find a card in cache
     * @param card the card
     */
    public static CardInfoModel findCard(CardInfoModel card) {
        synchronized (pageCards) {
            if (pageCards.size() == 0) {
                return null;
            }
            // Keys come in HashMap order, so when one id is cached under several source codes,
            // which copy is returned is not defined.
            for (Integer key : pageCards.keySet()) {
                List<CardInfoModel> lst = pageCards.get(key);
                if (ListUtils.isEmpty(lst)) {
                    continue;
                }
                for (CardInfoModel c : lst) {
                    if (c.getId() == card.getId()) {
                        return c;
                    }
                }
            }
            return null;
        }
    }

}
