/*
 * Mutable data holder for one home-screen widget, built on ItemData, that pairs text fields
 * (title, name, resource, subtitle, description, tab name) with state flags for loading, refresh,
 * dirtiness, visibility, selection and default choice. Callers fill it through plain setters and
 * read it back through getters. No setter checks or changes its argument, so a null string or any
 * int position or index is stored as given.
 */
package com.norlelor.video.app.epg.home.data;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;

public class HomeWidgetData extends ItemData {
    /**
     * Starts false like every other boolean here; it changes only through setDirty.
     */
    private boolean dirty = false;
    private String title;
    private String name;
    private String resource;
    private String subtitle;
    private String description;
    private int position;
    private int index;
    private boolean loaded;
    private boolean needRefresh;
    private boolean cacheable;
    private boolean focusable;
    private boolean hidden;
    /**
     * Holds whatever setChangeStatus last stored and stays null until that is called.
     */
    private WidgetChangeStatus changeStatus;
    private String tabName;
    private boolean selected;
    private boolean isDefault;

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Returns the same name field as getName, so both always agree; toString reads the name
     * through this method.
     */
    public String getItemName() {
        return name;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public boolean getLoaded() {
        return this.loaded;
    }

    public void setLoaded(boolean z) {
        this.loaded = z;
    }

    public boolean getNeedRefresh() {
        return this.needRefresh;
    }

    public void setNeedRefresh(boolean z) {
        this.needRefresh = z;
    }

    public void setDirty(boolean z) {
        this.dirty = z;
    }

    public boolean getDirty() {
        return this.dirty;
    }

    public boolean getHidden() {
        return this.hidden;
    }

    public void setHidden(boolean z) {
        this.hidden = z;
    }

    public void setChangeStatus(WidgetChangeStatus widgetChangeStatus) {
        this.changeStatus = widgetChangeStatus;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int i) {
        this.position = i;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void setCacheable(boolean z) {
        this.cacheable = z;
    }

    public void setFocusable(boolean z) {
        this.focusable = z;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getTitle() {
        return this.title;
    }

    public void setName(String str) {
        this.name = str;
    }

    public String getName() {
        return this.name;
    }

    public String getResource() {
        return this.resource;
    }

    public void setResource(String str) {
        this.resource = str;
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public String getDescription() {
        return this.description;
    }

    @Override
    public String toString() {
        // Reports only name and resource, e.g. name "news" and resource "r1" give "(name = news,
        // resource = r1)"; an unset field prints as "null".
        return "(name = " + getItemName() + ", resource = " + this.resource + ")";
    }
}
