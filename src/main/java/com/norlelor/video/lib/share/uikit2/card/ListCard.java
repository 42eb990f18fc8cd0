/*
 * Card whose block is a single-row layout; refitting only sets the offset to the current item
 * count, with no grouping by line.
 */
package com.norlelor.video.lib.share.uikit2.card;

import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.albumlist.layout.SingleRowLayout;

/**
 * A card whose items make one horizontal row.
 */
public class ListCard extends Card {

    @Override
    public RowLayoutBase createBlockLayout() {
        return new SingleRowLayout();
    }

    @Override
    public void onUpdateBlockLayout(RowLayoutBase blockLayout) {
        blockLayout.setOffset(getItemCount());
    }
}
