package com.norlelor.video.lib.share.uikit2.loader;

import com.norlelor.video.lib.share.uikit2.loader.data.CardDataRequest;
import com.norlelor.video.lib.share.uikit2.loader.data.CardRequest;
import com.norlelor.video.lib.share.uikit2.loader.data.PageRequest;
import com.norlelor.video.lib.share.uikit2.loader.data.PageRequestParams;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

/**
 * Static entry points that pass straight to the request classes, adding no caching or threading of
 * their own.
 */
public class DataRequester {
    /**
     * Arguments are passed on unchanged to PageRequest.requestCards, so their checks and ranges
     * are the ones that apply.
     */
    public static void requestCardList(String from, String cardId, int cardSize, int incIndex, int streamingType, PageRequestParams params, CardListListener listener) {
        PageRequest.requestCards(from, cardId, cardSize, incIndex, streamingType, params, listener);
    }

    public static void requestCard(String from, CardInfoModel card, CardListListener listener) {
        CardRequest.requestCard(from, card, listener);
    }

    /**
     * Note the argument order differs from the callee: groupId, from, params, incIndex.
     */
    public static void requestPage(int groupId, String from, PageRequestParams params, int incIndex, PageInfoListener listener) {
        CardDataRequest.fetchPage(groupId, from, params, incIndex, listener);
    }
}
