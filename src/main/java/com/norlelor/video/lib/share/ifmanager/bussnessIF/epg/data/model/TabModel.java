/*
 * Describes one home screen tab as a serializable bean: its id, channel, title, pictures, resource
 * group and a set of flags for its kind. Setters take several input forms (long, int or text id;
 * boolean or int VIP flag) and store them in one form. equals compares every field and hashCode a
 * subset of them, so two fetches of the same tab give equal models. isTipEnabled derives from two
 * of the flags and has no state of its own.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * One tab of the home screen: its id, channel, title and pictures, and what kind of tab it is.
 */
public class TabModel implements Serializable {
    /**
     * Kept as a long so that the int and text setters both fit into it without loss.
     */
    private long id;
    private int channelId;
    private String title;
    private String backImg;
    private String defaultImage;
    private String focusImage;
    private String selectImage;
    private String resourceGroupId;
    private boolean isAdTab;
    private boolean isFocusTab;
    private boolean isLookTab;
    private boolean isVipTab;
    private boolean isAlternative;
    private boolean isSupportSort;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    /**
     * Widens the int to a long, so an id of 7 and 7L give the same stored value and equal tabs.
     */
    public void setId(int id) { this.id = id; }

    /** An id that is not a number leaves the id unchanged. */
    public void setId(String id) {
        // Long.parseLong throws NumberFormatException for null, empty or non-numeric text, so "12"
        // sets 12 while null, "" or "12a" keep whatever id was there, 0 on a new model.
        try {
            this.id = Long.parseLong(id);
        } catch (NumberFormatException e) {
            // not a tab id
        }
    }

    public int getChannelId() { return channelId; }
    public void setChannelId(int channelId) { this.channelId = channelId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBackImg() { return backImg; }
    public void setBackImg(String backImg) { this.backImg = backImg; }
    public String getDefaultImage() { return defaultImage; }
    public void setDefaultImage(String defaultImage) { this.defaultImage = defaultImage; }
    public String getFocusImage() { return focusImage; }
    public void setFocusImage(String focusImage) { this.focusImage = focusImage; }
    public String getSelectImage() { return selectImage; }
    public void setSelectImage(String selectImage) { this.selectImage = selectImage; }
    public String getResourceGroupId() { return resourceGroupId; }
    public void setResourceGroupId(String resourceGroupId) { this.resourceGroupId = resourceGroupId; }
    public boolean isAdTab() { return isAdTab; }
    public void setIsAdTab(boolean isAdTab) { this.isAdTab = isAdTab; }
    public boolean isFocusTab() { return isFocusTab; }
    public void setIsFocusTab(boolean isFocusTab) { this.isFocusTab = isFocusTab; }
    public boolean isLookTab() { return isLookTab; }
    public void setIsLookTab(boolean isLookTab) { this.isLookTab = isLookTab; }
    public boolean isVipTab() { return isVipTab; }
    public void setIsVipTab(boolean isVipTab) { this.isVipTab = isVipTab; }
    /**
     * Only exactly 1 counts as a VIP tab; 0, 2 and -1 all store false.
     */
    public void setIsVipTab(int isVipTab) { this.isVipTab = isVipTab == 1; }
    public boolean isAlternative() { return isAlternative; }
    public void setIsAlternative(boolean isAlternative) { this.isAlternative = isAlternative; }
    public boolean isSupportSort() { return isSupportSort; }
    public void setIsSupportSort(boolean isSupportSort) { this.isSupportSort = isSupportSort; }

    /** A tip may be shown on a tab that is neither an ad tab nor a stand-in. */
    public boolean isTipEnabled() {
        // For example, a normal tab with both flags false allows a tip, and an ad tab with
        // isAlternative false does not.
        return !isAdTab && !isAlternative;
    }

    /** Two fetches of the same tab give equal models, so the home keeps its tabs and the chosen one. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A null argument fails this test and gives false; a subclass instance can still compare
        // equal.
        if (!(o instanceof TabModel)) {
            return false;
        }
        TabModel t = (TabModel) o;
        // Every stored field takes part, so a tab whose picture or a single flag changed between
        // fetches is no longer equal to the old one.
        return id == t.id && channelId == t.channelId && isAdTab == t.isAdTab && isFocusTab == t.isFocusTab
                && isLookTab == t.isLookTab && isVipTab == t.isVipTab && isAlternative == t.isAlternative
                && isSupportSort == t.isSupportSort && Objects.equals(title, t.title)
                && Objects.equals(resourceGroupId, t.resourceGroupId) && Objects.equals(backImg, t.backImg)
                && Objects.equals(defaultImage, t.defaultImage) && Objects.equals(focusImage, t.focusImage)
                && Objects.equals(selectImage, t.selectImage);
    }

    @Override
    public int hashCode() {
        // Hashes only id, channel, title and resource group, a subset of what equals compares, so
        // equal tabs always hash alike; tabs that differ only in pictures or flags share a hash
        // and equals tells them apart. Changing any of these four fields while the model sits in a
        // hash set or map key leaves it in the wrong bucket.
        return Objects.hash(id, channelId, title, resourceGroupId);
    }
}
