/*
 * Grid card that, when its model has no source, moves the first parsed item of type 247 to the
 * last slot of the rows up to and including the first row that holds a type-247 model. It drops
 * every item after that slot. Before the move, the item's action data may be rebuilt from its
 * card's model. The block layout gets one group per non-empty row, sized by that row's non-null
 * items. Its action policy gives history views no current-line views and uses their parent as the
 * item view.
 */
package com.norlelor.video.lib.share.uikit2.card;

import android.text.TextUtils;
import android.view.View;

import com.norlelor.video.albumlist.layout.GridLayout2;
import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.uikit2.view.widget.record.HistoryItemView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;
import com.norlelor.video.lib.share.uikit2.view.widget.record.HistoryContentView;
import com.norlelor.video.lib.share.uikit2.view.widget.record.HistoryEntranceView;

import java.util.List;

public class HistoryFilterCard extends Card {

    @Override
    public RowLayoutBase createBlockLayout() {
        return createGridLayout();
    }

    @Override
    public void onUpdateBlockLayout(RowLayoutBase blockLayout) {
        // The cast relies on createBlockLayout returning a GridLayout2, so a subclass that
        // overrides one of these must keep the other consistent.
        fillBlockLayout((GridLayout2) blockLayout);
    }

    public HistoryFilterCard() {
        // Subclasses that need their own policy replace this field after this constructor has run.
        actionPolicy = new HistoryFilterPolicy(this);
    }

    @Override
    public void parserItems(CardInfoModel cardInfoModel) {
        super.parserItems(cardInfoModel);
        // Only a model whose source is null or empty is reordered; any other source keeps the base
        // parse unchanged.
        if (cardModel == null || !TextUtils.isEmpty(cardModel.getSource())) {
            return;
        }
        // maxCount sums the item counts of rows 0 through the history row, null entries included.
        // For example, rows of 4 and 3 items with the history model in row 1 give 7.
        int maxCount = 0, historyRowIndex = findHistoryRowIndex();
        if (historyRowIndex >= 0) {
            for (int i = 0; i <= historyRowIndex; i++) {
                Row row = cardModel.getRows().get(i);
                if (row != null) {
                    maxCount += ListUtils.getCount(row.getItems());
                }
            }
            BaseCardItem historyItem = findHistoryItem();
            if (historyItem != null) {
                rebindHistoryAction(historyItem);
                // move the history item to the last slot of the rows up to the history row and cut off the rest
                cardItems.remove(historyItem);
                // The cut happens only when at least maxCount items remain; otherwise the item is appended.
                if (maxCount <= ListUtils.getCount(cardItems)) {
                    // With maxCount 7 and 9 items left after the removal, the history item goes to
                    // index 6 and the list is cut to indices 0–6. subList gives a view backed by
                    // the previous list.
                    cardItems.add(maxCount - 1, historyItem);
                    cardItems = cardItems.subList(0, maxCount);
                } else {
                    cardItems.add(historyItem);
                }
            }
        }
    }

    /**
     * Only an item whose action path equals the path of ActionFactory's more-nonstandard-source
     * action is changed. Its data is replaced with JSON built from the model of the card that owns
     * the item.
     */
    private void rebindHistoryAction(BaseCardItem historyItem) {
        CardInfoModel model = historyItem.getCard().getModel();
        ItemInfoModel itemInfoModel = historyItem.getModel();
        if (itemInfoModel.getAction() != null
                && TextUtils.equals(itemInfoModel.getAction().path, ActionFactory
                .getMoreNonstandSourceAction().path)) {
            historyItem.getModel().setData(null);
            historyItem.getModel().setData(ActionFactory.buildCardInfoJson(model));
        }
    }

    /**
     * Scans the parsed items, not the model rows, and returns the first one whose model type is
     * 247, or null.
     */
    private BaseCardItem findHistoryItem() {
        if (!ListUtils.isEmpty(cardItems)) {
            for (BaseCardItem item : cardItems) {
                if (item != null && item.getModel().getType() == 247) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the index of the first row holding a non-null type-247 model, or -1. The inner break
     * leaves the item loop, and the check after it stops the row loop.
     */
    private int findHistoryRowIndex() {
        int historyRowIndex = -1;
        if (cardModel != null && !ListUtils.isEmpty(cardModel.getRows())) {
            List<Row> rows = cardModel.getRows();
            int rowSize = ListUtils.getCount(rows);
            for (int i = 0; i < rowSize; i++) {
                Row row = rows.get(i);
                if (row != null) {
                    List<ItemInfoModel> items = row.getItems();
                    if (!ListUtils.isEmpty(items)) {
                        for (ItemInfoModel itemInfoModel : items) {
                            if (itemInfoModel != null && itemInfoModel.getType() == 247) {
                                historyRowIndex = i;
                                break;
                            }
                        }
                        if (historyRowIndex != -1) {
                            break;
                        }
                    }
                }
            }
        }
        return historyRowIndex;
    }

    public GridLayout2 createGridLayout() {
        return new GridLayout2();
    }

    /**
     * Null rows and rows with empty item lists add no group. A row whose items are all null still
     * adds a group of size zero.
     */
    public void fillBlockLayout(GridLayout2 blockLayout) {
        GridLayout2.GroupConfig groupConfig = new GridLayout2.GroupConfig();
        if (cardModel != null) {
            for (int i = 0; i < ListUtils.getCount(cardModel.getRows()); i++) {
                Row row = cardModel.getRows().get(i);
                if (row != null) {
                    List<ItemInfoModel> items = row.getItems();
                    if (!ListUtils.isEmpty(items)) {
                        int itemCount = 0;
                        // Locks on the row's item list itself, the same object SeriesGuideCard
                        // locks while retyping a row's last item.
                        synchronized (items) {
                            for (ItemInfoModel item : items) {
                                if (item != null) {
                                    itemCount++;
                                }
                            }
                        }

                        // The count is copied into a final local so the anonymous counter can
                        // capture it.
                        final int curCount = itemCount;
                        groupConfig.addGroup(itemCount, new GridLayout2.ItemCounter() {
                            @Override
                            public int getCount() {
                                return curCount;
                            }
                        });
                    }
                }
            }
            blockLayout.setGroupConfig(groupConfig);
            // The offset is the number of parsed items, which after parserItems may be fewer than
            // the model's item total.
            blockLayout.setOffset(cardItems.size());
        } else {
            blockLayout.setOffset(0);
        }

    }

    private static class HistoryFilterPolicy extends CardActionPolicy {

        public HistoryFilterPolicy(Card card) {
            super(card);
        }

        @Override
        public List<CardFocusHelper.ItemInfo> getCurrentLineViews(View itemView, int keyCode, boolean isHeaderView) {
            // Returning null for history views keeps them out of the base policy's same-line
            // lookup.
            return isHistoryView(itemView) ? null : super.getCurrentLineViews(itemView, keyCode, isHeaderView);
        }

        @Override
        protected View getItemView(View itemView) {
            // For history views the parent view is treated as the item, so the base policy works
            // on the container instead of the inner widget.
            return isHistoryView(itemView) ? (View) itemView.getParent() : itemView;
        }

        private boolean isHistoryView(View view) {
            return (view instanceof HistoryContentView)
                    || (view instanceof HistoryEntranceView)
                    || (view instanceof HistoryItemView);
        }
    }
}
