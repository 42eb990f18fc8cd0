/*
 * Holds one marketing tip as plain mutable state set through setters. getCode, getId and
 * getContent read the same three fields under other names, so one setter call changes both views
 * of a field.
 */
package com.norlelor.video.lib.share.sdk.player.data;

/**
 * The marketing tip of a video as the interactive marketing api gives it: its text, the url it
 * leads to and its type (1 for the tip, 2 for the ad). The tip code is the type, its id the url
 * and its content the text.
 */
public class InteractiveMarketingData {
    private String mText;
    private String mUrl;
    private int mType;

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getText() {
        return mText;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getType() {
        return mType;
    }

    /**
     * Turns the int type into its decimal text. For example, type 2 gives "2", and a type never
     * set gives "0".
     */
    public String getCode() {
        return String.valueOf(mType);
    }

    public String getId() {
        return mUrl;
    }

    public String getContent() {
        return mText;
    }

    /** The marketing answer carries one line of text: a tip made from it has no second line. */
    public String getSubText() {
        return null;
    }
}
