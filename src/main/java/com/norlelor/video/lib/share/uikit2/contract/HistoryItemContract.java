/*
 * Contract for the play-history item: the presenter binds the history view, supplies the card
 * style and focus extra strings, and handles a click by position.
 */
package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.video.lib.share.uikit2.view.widget.record.HistoryItemView;

/**
 * The play-history item: it fills its view with the latest records and opens the one clicked.
 */
public interface HistoryItemContract {

    interface Presenter extends ItemContract.Presenter {
        void bindView(HistoryItemView view);

        String getCardStyle();

        String getFocusExtra();

        void onItemClick(int position);
    }

    interface View {
    }
}
