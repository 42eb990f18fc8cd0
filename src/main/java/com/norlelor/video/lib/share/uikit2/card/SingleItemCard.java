/*
 * Exposes exactly one blank item, in place of whatever the base parse produced. The item is sized
 * from the model's body height with width -1 and placed in a single row with offset one.
 */
package com.norlelor.video.lib.share.uikit2.card;

import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.albumlist.layout.SingleRowLayout;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.item.BlankItem;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

import java.util.Collections;
import java.util.List;

public class SingleItemCard extends Card {

    private BlankItem item = new BlankItem();

    @Override
    public RowLayoutBase createBlockLayout() {
        return createListLayout();
    }

    @Override
    public void onUpdateBlockLayout(RowLayoutBase blockLayout) {
        applyLayout((SingleRowLayout) blockLayout);
    }

    @Override
    public void parserItems(CardInfoModel cardInfoModel) {
        super.parserItems(cardInfoModel);
        // The item is kept across parses and recreated only if it is null.
        if (item == null) {
            item = new BlankItem();
        }
        item.setCard(this);
        // Each parse resizes the same item to the new model's body height.
        item.setHeight(cardInfoModel.getBodyH());
        item.setWidth(-1);
    }

    @Override
    public List<BaseCardItem> getItems() {
        // Returns a fixed one-element list that cannot be modified, ignoring any items the base
        // parse built.
        return Collections.singletonList((BaseCardItem) item);
    }

    public SingleRowLayout createListLayout() {
        return new SingleRowLayout();
    }

    public void applyLayout(SingleRowLayout rowBasedLayout) {
        rowBasedLayout.setOffset(1);
    }
}
