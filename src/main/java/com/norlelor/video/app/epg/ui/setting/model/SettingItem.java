/*
 * A mutable pair of a choice's display name and its selected flag. The no-argument constructor
 * leaves the name null and the flag false, so a caller using it must set both.
 */
package com.norlelor.video.app.epg.ui.setting.model;

/**
 * One choice of a setting, and whether it is the one chosen.
 */
public class SettingItem {
    private String itemName;
    private boolean selected;

    public SettingItem() {
    }

    public SettingItem(String itemName, boolean selected) {
        this.itemName = itemName;
        this.selected = selected;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
