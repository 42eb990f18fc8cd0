/*
 * Static entry points that forward page, card-list and single-card requests to PageRequest,
 * CardRequest and CardDataRequest. requestCards fetches a whole page and wraps the caller's
 * listener so that only the chosen cards reach it. requestAdvertisement maps onto a one-card list
 * request.
 */
package com.norlelor.video.lib.share.uikit2.loader;

import com.norlelor.video.lib.share.uikit2.loader.data.CardDataRequest;
import com.norlelor.video.lib.share.uikit2.loader.data.CardRequest;
import com.norlelor.video.lib.share.uikit2.loader.data.PageRequest;
import com.norlelor.video.lib.share.uikit2.loader.data.PageRequestParams;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataRequester {
    public static void requestCardList(String from, String cardId, int cardSize, int incIndex, int streamingType, PageRequestParams params, CardListListener listener) {
        PageRequest.requestCards(from, cardId, cardSize, incIndex, streamingType, params, listener);
    }

    public static void requestCard(String from, CardInfoModel card, CardListListener listener) {
        CardRequest.requestCard(from, card, listener);
    }

    public static void requestPage(int groupId, String from, PageRequestParams params, int incIndex, PageInfoListener listener) {
        CardDataRequest.fetchPage(groupId, from, params, incIndex, listener);
    }

    /**
     * Loads the page and hands on only the cards whose ids are in cardIds (a comma list).
     */
    public static void requestCards(int groupId, final String cardIds, PageRequestParams params, int incIndex, final PageInfoListener listener) {
        // Fetches with an empty source string; the wrapper forwards onStart unchanged.
        CardDataRequest.fetchPage(groupId, "", params, incIndex, new PageInfoListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onPageLoaded(PageInfoModel page) {
                // A null cardIds keeps every card. Otherwise ids are matched as exact strings
                // against String.valueOf(card id): "12,40" keeps cards 12 and 40, but "12, 40"
                // would not match 40. Null cards are skipped, and a null card list becomes an
                // empty one.
                List<String> ids = cardIds == null ? null : Arrays.asList(cardIds.split(","));
                List<CardInfoModel> selected = new ArrayList<CardInfoModel>();
                for (CardInfoModel card : page.getCards() != null ? page.getCards() : new ArrayList<CardInfoModel>()) {
                    if (card != null && (ids == null || ids.contains(String.valueOf(card.getId())))) {
                        selected.add(card);
                    }
                }
                page.setCards(selected);
                listener.onPageLoaded(page);
            }
        });
    }

    /**
     * Loads the ad card of the page (the card with cardId) for the ad slot adLocation.
     */
    public static void requestAdvertisement(String pageId, String azt, int pageSize, int cardId, int adLocation,
                                            PageRequestParams params, CardListListener listener) {
        // Requests exactly one card, cardId, using pageId as the source, with incIndex -1 and
        // streamingType 0.
        PageRequest.requestCards(pageId, String.valueOf(cardId), 1, -1, 0, params, listener);
    }
}
