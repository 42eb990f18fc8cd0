/*
 * Subclasses work in two steps. updateSettingModel marks which choice is stored, and saveNewCache
 * stores the user's pick by its display name. buildSettingItems helps with the first step by
 * matching names against a default.
 */
package com.norlelor.video.app.epg.ui.setting.update;

import com.norlelor.video.app.epg.ui.setting.model.SettingItem;
import com.norlelor.video.app.epg.ui.setting.model.SettingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A setting that is stored outside the settings screen: it marks the stored choice in the model
 * and stores the choice the user makes.
 */
public abstract class BaseSettingUpdate {

    public abstract SettingModel updateSettingModel(SettingModel settingModel);

    public abstract void saveNewCache(String cache);

    /** The choices by name, the one equal to defaultItem chosen. */
    protected List<SettingItem> buildSettingItems(List<String> names, String defaultItem) {
        List<SettingItem> items = new ArrayList<>();
        for (String name : names) {
            // A null name is never selected, and a null defaultItem selects nothing. Duplicate
            // names are all selected: for [on, off, on] with "on", two items are marked.
            items.add(new SettingItem(name, name != null && name.equals(defaultItem)));
        }
        return items;
    }
}
