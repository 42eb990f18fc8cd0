/*
 * Wraps PageRequest.requestCards for one card, using from both as the page id and as the source
 * handed back to the listener.
 */
package com.norlelor.video.lib.share.uikit2.loader.data;

import com.norlelor.video.lib.share.uikit2.loader.CardListListener;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

/**
 * Fetches the current data of one card (by its id) from the page it is on.
 */
public class CardRequest {

    public static void requestCard(String from, CardInfoModel card, CardListListener listener) {
        PageRequestParams params = PageRequestParams.create().setPageId(from);
        // A null card sends an empty id list, which PageRequest treats as all cards; with cardSize
        // 1, the listener then gets the page's first card.
        PageRequest.requestCards(from, card != null ? String.valueOf(card.getId()) : "", 1, -1, 0, params, listener);
    }
}
