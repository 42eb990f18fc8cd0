/*
 * Takes a snapshot of a load request for the screen of one engine; it keeps no link back to the
 * request.
 */
package com.norlelor.video.lib.share.uikit2.loader;

import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;

/**
 * A page of cards that a data loader hands to the screen of engine engineId: eventType 32 sets
 * the page, 33 adds it.
 */
public class UikitEvent {
    public int eventType;
    public int engineId;
    public String sourceId;
    public int pageNo;
    public PageInfoModel pageInfoModel;

    public UikitEvent(LoadRequest request, int engineId) {
        // Taken from the request's type field, not from its eventType field.
        this.eventType = request.type;
        this.engineId = engineId;
        this.sourceId = request.pageId;
        this.pageNo = request.pageNo;
        // Taken from pageInfo; the request's page and pageInfoModel fields are not read.
        this.pageInfoModel = request.pageInfo;
    }

    @Override
    public String toString() {
        return "UikitEvent{eventType=" + eventType + ", engineId=" + engineId + ", sourceId=" + sourceId + ", pageNo=" + pageNo + "}";
    }
}
