/*
 * Refreshes single cards on a page and hands each refreshed card back to the DataLoader as a new
 * LoadRequest event. App and advertisement updates ask DataRequester for data and act inside a
 * CardListListener, using only the first card returned. Record and carousel-history updates
 * instead reprocess the first matching card already held by the request's page. The pageInfo field
 * is shared state read inside every callback: its retry count decides whether PageDataCache is
 * written, and its page index is copied onto each posted request. Posted requests use type 34 for
 * a card that had no items, and for record and carousel cards, and type 37 otherwise.
 */
package com.norlelor.video.lib.share.uikit2.loader.impl;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.uikit2.cache.PageDataCache;
import com.norlelor.video.lib.share.uikit2.data.data.processor.CardDataProcessor;
import com.norlelor.video.lib.share.uikit2.loader.CardListListener;
import com.norlelor.video.lib.share.uikit2.loader.DataLoader;
import com.norlelor.video.lib.share.uikit2.loader.DataRequester;
import com.norlelor.video.lib.share.uikit2.loader.LoadRequest;
import com.norlelor.video.lib.share.uikit2.loader.data.PageRequestParams;
import com.norlelor.video.lib.share.uikit2.loader.contract.CardUpdateAction;
import com.norlelor.video.lib.share.uikit2.model.Advertisement;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimpleUpdateAction implements CardUpdateAction {

    /**
     * Process-wide cache singleton, written with retry count, page id, page number, card id and
     * page index as its arguments.
     */
    private final PageDataCache cardCache;
    private final RefreshScheduler cardHelper = RefreshScheduler.getInstance();
    private final DataLoader dataLoader;
    /**
     * Not final because setPageInfo can replace it after construction.
     */
    private PageRequestParams pageInfo;

    public SimpleUpdateAction(DataLoader dataLoader, PageRequestParams params) {
        this.dataLoader = dataLoader;
        this.pageInfo = params;
        this.cardCache = PageDataCache.getInstance();
    }

    /**
     * Does nothing when request.card is null, and posts nothing when the listener receives a null
     * or empty list.
     */
    @Override // com.norlelor.video.lib.share.uikit2.loader.contract.CardUpdateAction
    public void updateApp(final LoadRequest request) {
        final CardInfoModel cardInfoModel = request.card;
        if (cardInfoModel != null) {
            DataRequester.requestCard(request.appInfo, cardInfoModel, new CardListListener() {

                @Override // com.norlelor.video.lib.share.uikit2.loader.CardListListener
                public void onCardsLoaded(List<CardInfoModel> list, String str) {
                    if (list != null && list.size() > 0) {
                        CardInfoModel newCard = list.get(0);
                        int retryCount = SimpleUpdateAction.this.pageInfo.getRetryCount();
                        // The cache is written only for retry counts 0 and 2. For any other count
                        // the event below is still posted, so the display updates while the cache
                        // keeps the old card.
                        if (retryCount == 0 || retryCount == 2) {
                            SimpleUpdateAction.this.cardCache.updateCard(retryCount, SimpleUpdateAction.this.pageInfo.getPageId(), request.pageNo, request.cardId, SimpleUpdateAction.this.pageInfo.getPageIndex(), newCard);
                        }
                        LogUtils.d("UikitDataLoader/SimpleUpdateActionImpl", "updateAppAction- send update msg-" + SimpleUpdateAction.this.pageInfo.getPageId());
                        // The event is built as a new LoadRequest from the incoming one, with
                        // type, page index, card and page number then set on it.
                        LoadRequest loadRequest = new LoadRequest(request);
                        // the message type depends on whether the original card already had items
                        if (cardInfoModel.getRows() == null || cardInfoModel.getRows().size() == 0 || cardInfoModel.getRows().get(0).getItems() == null || cardInfoModel.getRows().get(0).getItems().size() == 0) {
                            // Only the first row of the original request.card is checked, even
                            // though the card posted is newCard.
                            loadRequest.type = 34;
                        } else {
                            loadRequest.type = 37;
                        }
                        loadRequest.pageIndex = SimpleUpdateAction.this.pageInfo.getPageIndex();
                        loadRequest.card = newCard;
                        loadRequest.pageNo = request.pageNo;
                        SimpleUpdateAction.this.dataLoader.postEvent(loadRequest);
                    }
                }

                @Override // com.norlelor.video.lib.share.uikit2.loader.CardListListener
                public void onStart() {
                }
            });
        }
    }

    /**
     * The page id and page size come from pageInfo, while the azt value, card id and ad location
     * come from the request; adLocation is also parsed below as the 1-based slot for the ad.
     */
    @Override // com.norlelor.video.lib.share.uikit2.loader.contract.CardUpdateAction
    public void updateAdvertisement(final LoadRequest request) {
        LogUtils.d("UikitDataLoader/SimpleUpdateActionImpl", "update advertisement, page " + this.pageInfo.getPageId() + ", azt " + request.azt);
        DataRequester.requestAdvertisement(this.pageInfo.getPageId(), request.azt, this.pageInfo.getPageSize(), request.cardId, StringUtils.parse(request.adLocation, 1), this.pageInfo, new CardListListener() {

            @Override // com.norlelor.video.lib.share.uikit2.loader.CardListListener
            public void onCardsLoaded(List<CardInfoModel> list, String str) {
                // Only the first returned card is used. Nothing happens if the list is empty or
                // the request carries no card to place the ad into.
                if (list != null && list.size() > 0) {
                    CardInfoModel adCard = list.get(0);
                    CardInfoModel card = request.card;
                    if (card != null) {
                        boolean rowsCreated = false;
                        // When the first row is missing or empty, the card's rows are replaced by
                        // one new empty row, so any later rows are dropped too. The ad then
                        // becomes that row's only item and the event type is 34.
                        if (card.getRows() == null || card.getRows().size() == 0 || card.getRows().get(0).getItemsSize() == 0) {
                            List<Row> rows = new ArrayList<>(1);
                            Row row = new Row();
                            row.setItems(new ArrayList<>(1));
                            rows.add(row);
                            card.setRows(rows);
                            rowsCreated = true;
                        }
                        // This assumes the ad card has at least one row holding at least one item;
                        // otherwise this line throws inside the callback.
                        ItemInfoModel adItem = adCard.getRows().get(0).getItems().get(0);
                        // Layout is copied from the first Advertisement whose
                        // advertisementLocation equals the request's adLocation. Sizes and
                        // spacings are passed through ResourceUtils.scalePx. If no entry matches,
                        // the ad item keeps its own values.
                        if (card.advertisement != null && card.advertisement.size() > 0) {
                            Iterator<Advertisement> it = card.advertisement.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                Advertisement next = it.next();
                                // Each Advertisement checked must have a non-null
                                // advertisementLocation, or equals throws.
                                if (next.advertisementLocation.equals(request.adLocation)) {
                                    adItem.setScale(next.scale);
                                    adItem.setType(next.type);
                                    adItem.setW(ResourceUtils.scalePx(next.w));
                                    adItem.setH(ResourceUtils.scalePx(next.h));
                                    adItem.setSpace_v(ResourceUtils.scalePx(next.space_v));
                                    adItem.setSpace_h(ResourceUtils.scalePx(next.space_h));
                                    // With a page present, the style is resolved against the
                                    // page's skin suffix; without one the raw style string is
                                    // used.
                                    if (request.page != null) {
                                        adItem.setStyle(com.norlelor.video.lib.share.uikit2.utils.SkinStyleUtils.getSkinStyle(next.style, request.page.getSkinEndsWith()));
                                        break;
                                    } else {
                                        adItem.setStyle(next.style);
                                        break;
                                    }
                                }
                            }
                        }
                        int parse = StringUtils.parse(request.adLocation, 1);
                        int itemModelListSize = card.getItemModelListSize();
                        int rowCount = card.getRows().size();
                        // When the position is greater than getItemModelListSize(), neither branch
                        // runs. The card is still cached and posted unchanged with type 37.
                        if (rowsCreated) {
                            card.getRows().get(0).addItem(adItem);
                        } else if (parse <= itemModelListSize) {
                            // insert the ad at its 1-based position and push the following items one slot forward
                            int i = 0;
                            // i is the running item total through row rowIndex, so row rowIndex covers
                            // positions i - itemsSize + 1 to i. Example: rows of 3 and 4 items,
                            // position 5 falls in row 1 at index 5 - 3 - 1 = 1.
                            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                                int itemsSize = card.getRows().get(rowIndex).getItemsSize();
                                // Empty rows add nothing to the running total, so positions count
                                // only real items. A position of 0 or below matches no row.
                                if (itemsSize != 0) {
                                    i += itemsSize;
                                    if (parse <= i && parse > i - itemsSize) {
                                        int insertIndex = (parse - (i - itemsSize)) - 1;
                                        if (insertIndex >= 0) {
                                            // The row keeps its size: the ad takes index insertIndex,
                                            // earlier items stay put, later items move one index
                                            // on, and the old last item drops out to be carried
                                            // forward.
                                            List newItems = new ArrayList(itemsSize + 1);
                                            List items = card.getRows().get(rowIndex).getItems();
                                            // Saved before the row is rebuilt, because the shifted
                                            // copy leaves no slot for it.
                                            ItemInfoModel lastItem = (ItemInfoModel) items.get(itemsSize - 1);
                                            // Example: items A, B, C with insertIndex 1 give A,
                                            // ad, B, and C is carried on.
                                            for (int itemIndex = 0; itemIndex < itemsSize; itemIndex++) {
                                                if (itemIndex == insertIndex) {
                                                    newItems.add(adItem);
                                                } else if (itemIndex < insertIndex) {
                                                    newItems.add(items.get(itemIndex));
                                                } else if (itemIndex > insertIndex) {
                                                    newItems.add(items.get(itemIndex - 1));
                                                }
                                            }
                                            card.getRows().get(rowIndex).setItems(newItems);
                                            // If this is the last row, the displaced item is not
                                            // placed anywhere, so the card loses its final item.
                                            if (rowIndex < rowCount - 1) {
                                                ItemInfoModel carryItem = lastItem;
                                                // Each later non-empty row takes the carried item at
                                                // its front and drops its own last item, which
                                                // becomes the next carry. Example: row D, E, F, G
                                                // with carry C becomes C, D, E, F, and G carries on.
                                                // Empty rows are skipped, and the carry left after
                                                // the last row is discarded.
                                                for (int nextRowIndex = rowIndex + 1; nextRowIndex < rowCount; nextRowIndex++) {
                                                    int itemsSize2 = card.getRows().get(nextRowIndex).getItemsSize();
                                                    if (itemsSize2 != 0) {
                                                        List shiftedItems = new ArrayList(itemsSize2);
                                                        List rowItems = card.getRows().get(nextRowIndex).getItems();
                                                        ItemInfoModel rowLastItem = (ItemInfoModel) rowItems.get(itemsSize2 - 1);
                                                        shiftedItems.add(carryItem);
                                                        for (int itemIndex = 0; itemIndex < itemsSize2 - 1; itemIndex++) {
                                                            shiftedItems.add(rowItems.get(itemIndex));
                                                        }
                                                        card.getRows().get(nextRowIndex).setItems(shiftedItems);
                                                        carryItem = rowLastItem;
                                                    }
                                                }
                                            }
                                        }
                                        // Only the row holding the position is rewritten; the scan
                                        // stops here whether or not the insert ran.
                                        break;
                                    }
                                }
                            }
                        }
                        // The cache rule here differs from updateApp: every retry count except 3
                        // writes, including 1.
                        if (SimpleUpdateAction.this.pageInfo.getRetryCount() != 3) {
                            SimpleUpdateAction.this.cardCache.updateCard(SimpleUpdateAction.this.pageInfo.getRetryCount(), SimpleUpdateAction.this.pageInfo.getPageId(), request.pageNo, request.cardId, SimpleUpdateAction.this.pageInfo.getPageIndex(), card);
                        }
                        LoadRequest loadRequest = new LoadRequest(request);
                        // Type 34 marks a card whose rows were just created, and 37 a card whose
                        // existing rows changed.
                        if (rowsCreated) {
                            loadRequest.type = 34;
                        } else {
                            loadRequest.type = 37;
                        }
                        loadRequest.pageIndex = SimpleUpdateAction.this.pageInfo.getPageIndex();
                        // The card posted is request.card itself, changed in place, not a copy.
                        loadRequest.card = card;
                        loadRequest.pageNo = request.pageNo;
                        SimpleUpdateAction.this.dataLoader.postEvent(loadRequest);
                    }
                }
            }

            @Override // com.norlelor.video.lib.share.uikit2.loader.CardListListener
            public void onStart() {
            }
        });
    }

    /**
     * Expects loadRequest.page and its card list to be non-null, since neither is checked. Null
     * card entries are skipped.
     */
    @Override // com.norlelor.video.lib.share.uikit2.loader.contract.CardUpdateAction
    public void updateRecord(LoadRequest loadRequest) {
        LogUtils.d("UikitDataLoader/SimpleUpdateActionImpl", "Update record card");
        List<CardInfoModel> cards = loadRequest.page.getCards();
        int i = 0;
        while (true) {
            if (i >= cards.size()) {
                break;
            }
            CardInfoModel cardInfoModel = cards.get(i);
            // Only the first card whose source is "record" is processed and posted. If none
            // matches, nothing is posted.
            if (cardInfoModel != null && "record".equals(cardInfoModel.getSource())) {
                CardDataProcessor.processRecordCard(cardInfoModel);
                LoadRequest updateRequest = new LoadRequest(loadRequest);
                updateRequest.type = 34;
                updateRequest.pageIndex = this.pageInfo.getPageIndex();
                updateRequest.card = cardInfoModel;
                updateRequest.pageNo = loadRequest.pageNo;
                this.dataLoader.postEvent(updateRequest);
                return;
            }
            i++;
        }
    }

    /**
     * Returns silently when the request has no page or the page has no cards.
     */
    @Override // com.norlelor.video.lib.share.uikit2.loader.contract.CardUpdateAction
    public void updateCarouselHistory(LoadRequest loadRequest) {
        LogUtils.d("UikitDataLoader/SimpleUpdateActionImpl", "Update carousel history card, page " + this.pageInfo.getPageId());
        if (loadRequest.page != null) {
            List<CardInfoModel> cards = loadRequest.page.getCards();
            if (cards != null && cards.size() > 0) {
                Iterator<CardInfoModel> it = cards.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    CardInfoModel next = it.next();
                    // Card entries are not null-checked here, unlike in updateRecord. A card with
                    // a null source is skipped, and the loop stops at the first "carouselhistory"
                    // card.
                    if (next.getSource() != null && next.getSource().equals("carouselhistory")) {
                        CardDataProcessor.processCarouselHistoryCard(next);
                        LoadRequest updateRequest = new LoadRequest(loadRequest);
                        // Always type 34, whatever the card held before.
                        updateRequest.type = 34;
                        updateRequest.pageIndex = this.pageInfo.getPageIndex();
                        updateRequest.card = next;
                        updateRequest.pageNo = loadRequest.pageNo;
                        this.dataLoader.postEvent(updateRequest);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Skipped entirely when the retry count is 3, the same count that updateAdvertisement leaves
     * uncached.
     */
    @Override // com.norlelor.video.lib.share.uikit2.loader.contract.CardUpdateAction
    public void clearPageCache(LoadRequest loadRequest) {
        if (this.pageInfo.getRetryCount() != 3) {
            int i = loadRequest.pageNo;
            String str = loadRequest.pageId;
            // The page id comes from the request rather than pageInfo, while the retry count comes
            // from pageInfo.
            this.cardCache.removePagesUpTo(this.pageInfo.getRetryCount(), str, i, loadRequest.pageIndex);
            // The logged count is read back from the cache after the removal, for the same retry
            // count and page id.
            LogUtils.d("UikitDataLoader/SimpleUpdateActionImpl", "Clear page cache pageId=" + str + " fromPageNo=" + i + " cur card count=" + this.cardCache.countCards(this.pageInfo.getRetryCount(), str));
        }
    }

    /**
     * Listeners that run after this call read the new params, including listeners created by
     * update calls made before it.
     */
    @Override // com.norlelor.video.lib.share.uikit2.loader.contract.PageInfoAware
    public void setPageInfo(PageRequestParams params) {
        this.pageInfo = params;
    }
}
