/*
 * Callbacks a page uses to reach its list: it pushes block layouts into it, gets the BlocksView
 * itself, and asks whether the list is at its start.
 */
package com.norlelor.video.lib.share.uikit2.callback;

import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.albumlist.widget.BlocksView;

import java.util.List;

/**
 * What a Page needs from the list that shows it.
 */
public interface ListCallbacks {

    interface ListCallback {
        /** Hands the block layouts of all cards, in page order, to the list. */
        void addItems(List<RowLayoutBase> items);

        BlocksView getBlocksView();

        boolean isAtStart();
    }
}
