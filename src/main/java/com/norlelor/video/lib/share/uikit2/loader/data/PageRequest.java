/*
 * Loads a whole page through CardDataRequest.fetchPage and filters its cards in memory, keeping
 * the page's own card order. A loaded page always reaches the listener as a list, which may be
 * empty.
 */
package com.norlelor.video.lib.share.uikit2.loader.data;

import com.norlelor.video.lib.share.uikit2.loader.CardListListener;
import com.norlelor.video.lib.share.uikit2.loader.PageInfoListener;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fetches the cards of a page: the page is loaded through the page data API and the cards asked
 * for are picked from it by id.
 */
public class PageRequest {

    /**
     * Hands the cards whose ids are in cardIds (a comma list; empty for all) to the listener, at
     * most cardSize of them when cardSize is positive; onStart when the page cannot be loaded.
     */
    public static void requestCards(final String from, String cardIds, final int cardSize, int incIndex, int streamingType,
                                    PageRequestParams params, final CardListListener listener) {
        // The ids are matched as exact strings with no trimming, so in "5, 7" the part " 7" does
        // not match card 7.
        final List<String> ids = cardIds == null || cardIds.length() == 0
                ? null : Arrays.asList(cardIds.split(","));
        CardDataRequest.fetchPage(1, from, params, incIndex, new PageInfoListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onPageLoaded(PageInfoModel page) {
                // Worked example: cardIds "5,7", page cards 3, 5, 7, 9 and cardSize 1 give [5].
                // The page's order wins over the order of the ids.
                List<CardInfoModel> cards = selectCards(page, ids);
                if (cardSize > 0 && cards.size() > cardSize) {
                    cards = cards.subList(0, cardSize);
                }
                listener.onCardsLoaded(cards, from);
            }
        });
    }

    static List<CardInfoModel> selectCards(PageInfoModel page, List<String> ids) {
        List<CardInfoModel> cards = new ArrayList<CardInfoModel>();
        // A null page or a null card list yields an empty list rather than null.
        if (page == null || page.getCards() == null) {
            return cards;
        }
        for (CardInfoModel card : page.getCards()) {
            // Null cards are skipped, and cards that share an id are all kept.
            if (card != null && (ids == null || ids.contains(String.valueOf(card.getId())))) {
                cards.add(card);
            }
        }
        return cards;
    }
}
