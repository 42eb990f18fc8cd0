/*
 * A mutable bag of public fields that serves both as the request a data loader receives and as the
 * answer the loader posts back. The copy constructor duplicates every field, so a loader can
 * derive a new event from an incoming request without changing the original. toString prints only
 * the identifying fields, for logs.
 */
package com.norlelor.video.lib.share.uikit2.loader;

import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;

/**
 * A request to a page's data loader, and the loader's answer to the screen: type says what to do
 * (1 load, 16 ads, 17 next page, 32 page set, 33 page added, 34/37 card updated, ...). The screen
 * reads the answer as eventType, pageInfoModel, cardInfoModel and uikitEngineId, which
 * AbstractDataLoader.postEvent fills from type, pageInfo, card and the loader's engine id.
 */
public class LoadRequest {
    public int type;
    public int priority;
    public int position;
    public String pageId;
    public int pageIndex;
    public int pageNo;
    public int tabIndex;
    public int cardId;
    public int loadStatus;
    public String source;
    public String origin;
    public String appInfo;
    public String azt;
    public String adId;
    public String adLocation;
    public String background;
    public boolean backgroundScrolling;
    public PageInfoModel page;
    public PageInfoModel pageInfo;
    public CardInfoModel card;
    public Object pushMessage;

    public int eventType;
    public PageInfoModel pageInfoModel;
    public CardInfoModel cardInfoModel;
    public int uikitEngineId;

    public LoadRequest() {
    }

    /**
     * A null source leaves every field at its default. Object fields are copied as references, so
     * both requests share the same page, card and push-message objects.
     */
    public LoadRequest(LoadRequest other) {
        if (other == null) {
            return;
        }
        type = other.type;
        priority = other.priority;
        position = other.position;
        pageId = other.pageId;
        pageIndex = other.pageIndex;
        pageNo = other.pageNo;
        tabIndex = other.tabIndex;
        cardId = other.cardId;
        loadStatus = other.loadStatus;
        source = other.source;
        origin = other.origin;
        appInfo = other.appInfo;
        azt = other.azt;
        adId = other.adId;
        adLocation = other.adLocation;
        background = other.background;
        backgroundScrolling = other.backgroundScrolling;
        page = other.page;
        pageInfo = other.pageInfo;
        card = other.card;
        pushMessage = other.pushMessage;
        eventType = other.eventType;
        pageInfoModel = other.pageInfoModel;
        cardInfoModel = other.cardInfoModel;
        uikitEngineId = other.uikitEngineId;
    }

    @Override
    public String toString() {
        // Only the type, page and card ids and the source are printed, so two requests with the
        // same text may still differ in other fields.
        return "LoadRequest{type=" + type + ", pageId=" + pageId + ", pageIndex=" + pageIndex + ", pageNo=" + pageNo
                + ", cardId=" + cardId + ", source=" + source + "}";
    }
}
