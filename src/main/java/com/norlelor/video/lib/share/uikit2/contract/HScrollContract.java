/*
 * Contract for a horizontally scrolling row: the presenter supplies the adapter, the list listener
 * and a card model used as style, and it receives its view through setView.
 */
package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.page.Page;

/**
 * A horizontally scrolling row: the item gives the row its adapter, listener and style.
 */
public interface HScrollContract {

    interface Presenter extends ItemContract.Presenter {
        BlocksView.Adapter getAdapter();

        Page.BlocksViewListener getListener();

        CardInfoModel getStyle();

        void setView(View view);
    }

    interface View {
    }
}
