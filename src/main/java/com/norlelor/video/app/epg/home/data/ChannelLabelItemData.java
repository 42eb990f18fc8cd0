/*
 * Item data for a channel-label widget item, filled by ModelHelper.convert from a home item model.
 * Display flags and texts are public fields set directly. Size, title, type and online time go
 * through accessors, and only getTitle adds logic.
 */
package com.norlelor.video.app.epg.home.data;

import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataModel;

/**
 * One item of a home widget: the channel label it shows, its size, its animated picture and the
 * texts of its kind and online time.
 */
public class ChannelLabelItemData extends ItemDataModel {
    /**
     * Also read by getTitle when no title was set, so a null label turns that fallback into null.
     */
    public ChannelLabel mChannelLabel;
    public String mGifPic;
    public int mGifWidth;
    public int mGifHigh;
    public boolean isPrevue;
    public boolean isPlaying;
    public boolean isDuBo;
    public boolean isShowScore;
    public boolean isShowRBDes1;
    public String score;
    public String desL1RBString;
    public String vipUrl;
    private int width;
    private int height;
    private String title;
    private String appItemType;
    private String onlineTime;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** The item's title, else its channel label's name. */
    public String getTitle() {
        // Only null falls back, so an empty title "" is returned as is and hides the label's name.
        if (title != null) {
            return title;
        }
        return mChannelLabel != null ? mChannelLabel.name : null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppItemType() {
        return appItemType;
    }

    public void setAppItemType(String appItemType) {
        this.appItemType = appItemType;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }
}
