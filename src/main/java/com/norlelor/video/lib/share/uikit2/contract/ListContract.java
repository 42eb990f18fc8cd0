/*
 * Contract for a list inside a card: the binder supplies the BlocksView adapter and the page's
 * BlocksViewListener for that list.
 */
package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.page.Page;

/**
 * A list inside a card: the card gives the list its adapter and listener.
 */
public interface ListContract {

    interface ListCardBinder {
        BlocksView.Adapter getAdapter();

        Page.BlocksViewListener getListener();
    }
}
