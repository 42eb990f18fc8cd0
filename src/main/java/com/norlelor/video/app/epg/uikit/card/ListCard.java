/*
 * Card that shows a single login item laid out in one row. Each time items are parsed, the item is
 * bound to this card and takes its height from the model's body height.
 */
package com.norlelor.video.app.epg.uikit.card;

import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.albumlist.layout.SingleRowLayout;
import com.norlelor.video.app.epg.uikit.item.LoginItem;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

import java.util.Collections;
import java.util.List;

public class ListCard extends Card {

    private LoginItem item = new LoginItem();

    @Override
    public RowLayoutBase createBlockLayout() {
        return newBlockLayout();
    }

    @Override
    public void onUpdateBlockLayout(RowLayoutBase layout) {
        // The cast holds because createBlockLayout always builds a SingleRowLayout; any other
        // RowLayoutBase subtype passed in would throw ClassCastException.
        initBlockLayout((SingleRowLayout) layout);
    }

    @Override
    public void parserItems(CardInfoModel model) {
        super.parserItems(model);
        if (item == null) {
            item = new LoginItem();
        }
        item.setCard(this);
        item.setHeight(model.getBodyH());
        // LoginItem overrides getWidth to return -1, so this setter does not change the width it
        // reports.
        item.setWidth(-1);
    }

    @Override
    public List<BaseCardItem> getItems() {
        // Returns the same LoginItem instance on every call, in an immutable list, so callers
        // cannot add or remove items.
        return Collections.singletonList(item);
    }

    public SingleRowLayout newBlockLayout() {
        return new SingleRowLayout();
    }

    public void initBlockLayout(SingleRowLayout layout) {
        layout.setOffset(1);
    }
}
