/*
 * Serializable bundle of the parameters AllViewActivity needs, passed through an intent extra. It
 * carries either a ready CardInfoModel or the sourceId and cardId for a network load, plus tab
 * fields and page-tracking fields. Which fields are filled depends on the AllViewEnterUtils entry
 * point that built it.
 */
package com.norlelor.video.app.epg.ui.allview;

import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

import java.io.Serializable;

public class AllViewInfoModel implements Serializable {
    /**
     * Fixed, so an instance serialized into an intent still reads back after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = -9038732694532347089L;
    //uikit model
    private CardInfoModel cardInfoModel;
    //before uikit model
    private String sourceId;
    private String cardId;
    private String tabSrc;
    /**
     * Stays 0 when the page is started from a card.
     */
    private int channelId;
    //public info
    private boolean isVip;
    private boolean mIsAdTab;
    private String mBackImage;
    private String tabName;
    //page info
    private String from;
    private String eventId;

    /**
     * Each new instance gets a fresh event id from PingBackUtils, so every launch carries its own
     * id unless setEventId replaces it.
     */
    public AllViewInfoModel() {
        eventId =  PingBackUtils.createEventId();
    }

    public CardInfoModel getCardInfoModel() {
        return cardInfoModel;
    }

    public void setCardInfoModel(CardInfoModel cardInfoModel) {
        this.cardInfoModel = cardInfoModel;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getTabSrc() {
        return tabSrc;
    }

    public void setTabSrc(String tabSrc) {
        this.tabSrc = tabSrc;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getBackImage() {
        return mBackImage;
    }

    public void setBackImage(String backImage) {
        this.mBackImage = backImage;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        this.isVip = vip;
    }

    public boolean isIsAdTab() {
        return mIsAdTab;
    }

    public void setIsAdTab(boolean isAdTab) {
        this.mIsAdTab = isAdTab;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
