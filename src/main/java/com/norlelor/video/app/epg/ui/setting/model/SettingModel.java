/*
 * Holds a setting's ordered choices. The list is never null: it starts empty, and setItems
 * replaces null with a new empty list. getSelectedName returns the first selected choice, so when
 * several are marked only the earliest counts.
 */
package com.norlelor.video.app.epg.ui.setting.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A setting of the settings screen: its choices in order.
 */
public class SettingModel {
    private List<SettingItem> items = new ArrayList<>();

    public List<SettingItem> getItems() {
        return items;
    }

    public void setItems(List<SettingItem> items) {
        this.items = items == null ? new ArrayList<SettingItem>() : items;
    }

    /** The name of the chosen choice, or null. */
    public String getSelectedName() {
        for (SettingItem item : items) {
            if (item.isSelected()) {
                return item.getItemName();
            }
        }
        return null;
    }
}
