/*
 * Null-safe, read-only view over the intent model a web page was opened with. Each getter reads
 * one model field and falls back to null, 0 or false when there is no model.
 */
package com.norlelor.video.app.epg.web.model;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentModel;

/**
 * What the web page was opened with; a page opened with no model has none of it.
 */
public class WebInfo {
    private final WebIntentModel model;

    public WebInfo(WebIntentModel model) {
        this.model = model;
    }

    public String getPageUrl() {
        return model != null ? model.pageUrl : null;
    }

    public int getCurrentPageType() {
        return model != null ? model.pageType : 0;
    }

    public boolean isFromOutside() {
        return model != null && model.isFromOutside;
    }

    public String getFrom() {
        return model != null ? model.from : null;
    }

    public String getBuySource() {
        return model != null ? model.buySource : null;
    }

    public String getId() {
        return model != null ? model.id : null;
    }

    public String getName() {
        return model != null ? model.name : null;
    }

    public String getResGroupId() {
        return model != null ? model.resGroupId : null;
    }

    @Override
    public String toString() {
        // The log text shows only the page url, page type, from and the outside flag; id, name,
        // buy source and resource group are left out.
        return "WebInfo{pageUrl=" + getPageUrl() + ", pageType=" + getCurrentPageType() + ", from=" + getFrom()
                + ", fromOutside=" + isFromOutside() + "}";
    }
}
