/*
 * SearchCardModel maps an EPGData's resource type to one of three card types, with anything other
 * than INTENT or PERSON becoming DEFAULT. It copies the name and short name, which stay fixed
 * afterwards. Only the image URL can be changed later.
 */
package com.norlelor.video.app.epg.ui.search.data;

import android.text.TextUtils;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;

/**
 * How a search result card shows: its kind (an intent, a person or a plain result), its title and
 * the picture set for it.
 */
public class SearchCardModel {

    public enum SearchCardType {
        DEFAULT, INTENT, PERSON
    }

    private final SearchCardType type;
    private final String name;
    private final String shortName;
    /**
     * Null until setImageUrl is called.
     */
    private String imageUrl;

    private SearchCardModel(SearchCardType type, String name, String shortName) {
        this.type = type;
        this.name = name;
        this.shortName = shortName;
    }

    /** The model of a result, or null for none. */
    public static SearchCardModel getModel(EPGData epgData) {
        if (epgData == null) {
            return null;
        }
        EPGData.ResourceType resourceType = epgData.getType();
        SearchCardType type = resourceType == EPGData.ResourceType.INTENT ? SearchCardType.INTENT
                : resourceType == EPGData.ResourceType.PERSON ? SearchCardType.PERSON : SearchCardType.DEFAULT;
        return new SearchCardModel(type, epgData.name, epgData.shortName);
    }

    public SearchCardType getType() {
        return type;
    }

    public String getTitle() {
        return name;
    }

    /** The short name in the narrow portrait cards, when there is one; else the name. */
    public String getTitle(QLayoutKind layoutKind) {
        // TextUtils.isEmpty treats null and "" alike; any other layout kind, null included, gets
        // the full name.
        if (layoutKind == QLayoutKind.PORTRAIT && !TextUtils.isEmpty(shortName)) {
            return shortName;
        }
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
