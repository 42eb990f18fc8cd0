/*
 * A plain mutable holder, filled once from the launch intent by SoloTabActivity and then handed to
 * the header. Each field stays null or false until it is set, and no setter checks its input.
 */
package com.norlelor.video.app.epg.ui.solotab;

/**
 * What the solo tab screen shows and reports: its page, tab name, channel and where it came from.
 */
public class SoloTabInfoModel {
    private String pageEntryName;
    private String tabName;
    private String channelId;
    /**
     * The caller's origin, passed through unchanged from the "from" launch extra.
     */
    private String from;
    /**
     * Set from PingBackUtils.createEventId when SoloTabActivity is created.
     */
    private String e;
    /**
     * onCreate never sets this, so it stays false there.
     */
    private boolean vip;

    public String getPageEntryName() {
        return pageEntryName;
    }

    public void setPageEntryName(String pageEntryName) {
        this.pageEntryName = pageEntryName;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /** The event id of the visit. */
    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    /** A VIP tab (its bar line is drawn in the VIP colour). */
    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
