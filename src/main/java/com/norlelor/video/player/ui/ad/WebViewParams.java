/*
 * Carries the values an ad passes to the web page it opens. A caller chains the setters on one
 * instance and hands it over, and the receiver reads the getters. Nothing is checked, so each
 * value is whatever the last setter stored. Unset ints stay 0 and unset strings stay null.
 */
package com.norlelor.video.player.ui.ad;

/**
 * Parameters handed to the H5 page an ad opens (purchase or questionnaire page); setters chain.
 */
public class WebViewParams {
    private int pageType;
    private int enterType;
    private int requestCode;
    private String from;
    private String buySource;
    private String albumJson;
    private String eventId;
    private String state;
    private String clientData;

    public WebViewParams setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    public WebViewParams setEnterType(int enterType) {
        this.enterType = enterType;
        return this;
    }

    public WebViewParams setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public WebViewParams setFrom(String from) {
        this.from = from;
        return this;
    }

    public WebViewParams setBuySource(String buySource) {
        this.buySource = buySource;
        return this;
    }

    /**
     * Stores the text as albumJson without parsing it, so malformed JSON is found only by whoever
     * reads getAlbumJson.
     */
    public WebViewParams setAlbum(String albumJson) {
        this.albumJson = albumJson;
        return this;
    }

    public WebViewParams setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public WebViewParams setState(String state) {
        this.state = state;
        return this;
    }

    /**
     * clientData is stored and returned exactly as given.
     */
    public WebViewParams setClientData(String clientData) {
        this.clientData = clientData;
        return this;
    }

    public int getPageType() {
        return pageType;
    }

    public int getEnterType() {
        return enterType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getFrom() {
        return from;
    }

    public String getBuySource() {
        return buySource;
    }

    public String getAlbumJson() {
        return albumJson;
    }

    public String getEventId() {
        return eventId;
    }

    public String getState() {
        return state;
    }

    public String getClientData() {
        return clientData;
    }

    @Override
    public String toString() {
        // Leaves out albumJson and clientData, so a logged params object shows neither value.
        return "WebViewParams{pageType=" + pageType + ", enterType=" + enterType + ", from=" + from + ", buySource="
                + buySource + ", requestCode=" + requestCode + ", eventId=" + eventId + ", state=" + state + "}";
    }
}
