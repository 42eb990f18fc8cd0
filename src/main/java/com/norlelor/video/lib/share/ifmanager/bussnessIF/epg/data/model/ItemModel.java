/*
 * Holds what one home card item shows and opens, as a plain serializable bean: its kind, the
 * ChannelLabel behind it, title, ids, pictures, channel, size and VIP flag. Every field is read
 * and written through its own getter and setter with no checks, so nulls and out-of-range numbers
 * pass through as given. An item never set reads null for objects, 0 for ints and false for isVip.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

import com.norlelor.tvapi.vrs.model.ChannelLabel;

import java.io.Serializable;

/**
 * One item of a home card: what it shows and what it opens.
 */
public class ItemModel implements Serializable {
    /**
     * Null until set, so code that switches on the kind must handle a missing one.
     */
    private ItemDataType itemType;
    private ChannelLabel data;
    private String title;
    private String qpId;
    private String tvId;
    private String pic;
    private String itemPic;
    private String tvPic;
    private int channelId;
    /**
     * width and high are stored as given; nothing here keeps them positive or ties them to any of
     * the pictures.
     */
    private int width;
    private int high;
    private boolean isVip;

    public ItemDataType getItemType() { return itemType; }
    public void setItemType(ItemDataType itemType) { this.itemType = itemType; }
    public ChannelLabel getData() { return data; }
    public void setData(ChannelLabel data) { this.data = data; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getQpId() { return qpId; }
    public void setQpId(String qpId) { this.qpId = qpId; }
    public String getTvId() { return tvId; }
    public void setTvId(String tvId) { this.tvId = tvId; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getItemPic() { return itemPic; }
    public void setItemPic(String itemPic) { this.itemPic = itemPic; }
    public String getTvPic() { return tvPic; }
    public void setTvPic(String tvPic) { this.tvPic = tvPic; }
    public int getChannelId() { return channelId; }
    public void setChannelId(int channelId) { this.channelId = channelId; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHigh() { return high; }
    public void setHigh(int high) { this.high = high; }
    public boolean isVip() { return isVip; }
    public void setIsVip(boolean isVip) { this.isVip = isVip; }
}
