/*
 * Pairs a tab list with a start index, both fixed in the constructor. The list is stored as given,
 * so later changes to it show through, and position is not checked against its size.
 */
package com.norlelor.video.lib.share.common.model.player;

import com.norlelor.video.lib.share.common.model.TabDataItem;

import java.util.List;

/**
 * The news tabs a news player plays, and the tab to start with.
 */
public class NewsParams {
    private final List<TabDataItem> tabDataItems;
    private final int position;

    public NewsParams(List<TabDataItem> tabDataItems, int position) {
        this.tabDataItems = tabDataItems;
        this.position = position;
    }

    public List<TabDataItem> getTabDataItems() {
        return tabDataItems;
    }

    public int getPosition() {
        return position;
    }
}
