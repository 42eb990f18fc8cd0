/*
 * Shows its items in a single-row layout whose offset is always set to one, and reports card type
 * 1006. Item parsing is left to the base card, with one log entry added after it.
 */
package com.norlelor.video.lib.share.uikit2.card;

import android.util.Log;

import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.albumlist.layout.SingleRowLayout;
import com.norlelor.video.lib.share.uikit2.item.AILookBottomItem;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

public class AiLookCard extends Card {
    private String tag = "AILookCard";

    private AILookBottomItem helper = new AILookBottomItem();

    @Override
    public RowLayoutBase createBlockLayout() {
        return createListLayout();
    }

    @Override
    public void parserItems(CardInfoModel cardInfoModel) {
        super.parserItems(cardInfoModel);
        Log.i(tag, "parserItems");
    }

    public SingleRowLayout createListLayout() {
        return new SingleRowLayout();
    }

    @Override
    public void onUpdateBlockLayout(RowLayoutBase blockLayout) {
        // The offset is always one, whatever number of items the base parse produced.
        blockLayout.setOffset(1);
    }

    @Override
    public int getType() {
        return 1006;
    }
}
