/*
 * Grid card whose block layout gets one group for each run of consecutive items on the same line;
 * the groups are rebuilt from the current items every time the layout is refitted.
 */
package com.norlelor.video.lib.share.uikit2.card;

import com.norlelor.video.albumlist.layout.GridLayout2;
import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;

import java.util.List;

/**
 * A grid card: each line of items (a row of the model) is one row of the grid.
 */
public class GridCard extends Card {

    @Override
    public RowLayoutBase createBlockLayout() {
        return new GridLayout2();
    }

    /**
     * One group per line, as wide as the line's items; the offset is the card's item count.
     */
    @Override
    public void onUpdateBlockLayout(RowLayoutBase blockLayout) {
        GridLayout2.GroupConfig groups = new GridLayout2.GroupConfig();
        List<BaseCardItem> items = getItems();
        int start = 0;
        while (start < items.size()) {
            int line = items.get(start).getLine();
            int end = start;
            while (end < items.size() && items.get(end).getLine() == line) {
                end++;
            }
            final int count = end - start;
            // count is copied into a final local so the anonymous counter can capture it.
            groups.addGroup(count, new GridLayout2.ItemCounter() {
                @Override
                public int getCount() {
                    return count;
                }
            });
            start = end;
        }
        ((GridLayout2) blockLayout).setGroupConfig(groups);
        // The offset is the total item count, 5 in the example above.
        blockLayout.setOffset(items.size());
    }
}
