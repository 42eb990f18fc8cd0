/*
 * Holds what one small-window item shows and its state: a mode, a title and subtitle, the card
 * item and EPG data behind it, and separate selected and focused flags. Callers fill it through
 * the setters and read it back through the getters. Nothing here checks or links the values. The
 * one exception is getItemInfo, which reaches into the card item for its model.
 */
package com.norlelor.video.app.epg.home.component.item;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;

/**
 * 传递数据
 */
public class SmallWindowItemData {
    /**
     * Starts at 2 rather than the int default of 0, so an instance whose setMode is never called
     * still reports mode 2.
     */
    private int mode = 2;
    private String title;
    private String subtitle;
    /**
     * May stay null; getItemInfo checks for that before reading the model.
     */
    private BaseCardItem itemData;
    /**
     * getItemInfo never reads this field, so setting it leaves that result unchanged; only
     * setItemData affects it.
     */
    private EPGData epgData;
    private boolean selected;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BaseCardItem getItemData() {
        return itemData;
    }

    public void setItemData(BaseCardItem itemData) {
        this.itemData = itemData;
    }

    public EPGData getEpgData() {
        return epgData;
    }

    public void setEpgData(EPGData epgData) {
        this.epgData = epgData;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Kept separate from selected, and both start false, so one item can be selected without being
     * focused.
     */
    private boolean focused = false;

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Returns null when no item data was set, so callers must null-check the result before use.
     */
    public ItemInfoModel getItemInfo() {
        return getItemData() != null ? getItemData().getModel() : null;
    }
}
