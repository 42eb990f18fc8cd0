/*
 * Each time the card stops, its model is rebuilt with the channel-card builder, and its parent, if
 * attached, is asked to update with that model.
 */
package com.norlelor.video.lib.share.uikit2.card;

import com.norlelor.video.lib.share.uikit2.data.data.processor.CardInfoBuildTool;

public class ItemRefreshCard extends HistoryFilterCard {

    @Override
    public void onStop() {
        super.onStop();
        refreshItems();
    }

    void refreshItems() {
        CardInfoBuildTool.buildChannelCard(getModel());
        if (getParent() != null) {
            getParent().updateCard(getModel());
        }
    }
}
