/*
 * Base presenter for one card. setModel or parserItems turns the model's rows into items through
 * the holder class registry from the service locator, records each item's row index as its line
 * and counts lines in allLine. Subclasses choose the block layout; getBlockLayout creates it once
 * and refits it from the current items on every call. Lifecycle calls go to every item, and the
 * header item, when present, backs the tab and label methods. The service locator must be set
 * before parsing, or no items are built.
 */
package com.norlelor.video.lib.share.uikit2.card;

import android.content.Context;

import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.lib.share.uikit2.LifecycleComponent;
import com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;
import com.norlelor.video.lib.share.uikit2.callback.ServiceLocator;
import com.norlelor.video.lib.share.uikit2.contract.CardContract;
import com.norlelor.video.lib.share.uikit2.view.IconDrawable;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.item.CardTagItem;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;
import com.norlelor.video.lib.share.uikit2.page.Page;
import com.norlelor.video.lib.share.uikit2.registry.HolderClassRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One card of a page: it turns the rows of its CardInfoModel into item presenters (one per item
 * model whose type has a registered holder class), lays them out in one block and hands the
 * events of its items to its action policy. A card with a title shows a header item above its
 * block.
 */
public abstract class Card extends LifecycleComponent implements CardContract.CardPresenter {

    /**
     * Each card gets its own policy instance, built with this card; the page policy forwards item
     * events here.
     */
    protected ActionPolicy actionPolicy = new CardActionPolicy(this);
    protected CardInfoModel cardModel;
    protected List<BaseCardItem> cardItems = new ArrayList<BaseCardItem>();

    private Page parent;
    private ServiceLocator serviceManager;
    private RowLayoutBase blockLayout;
    private CardTagItem headerItem;
    /**
     * Number of lines up to and including the last row that has an item list; 0 before parsing or
     * for a null model.
     */
    private int allLine;

    /** The layout of this card's block of items. */
    public abstract RowLayoutBase createBlockLayout();

    /** Fits the block layout to the current items. */
    public abstract void onUpdateBlockLayout(RowLayoutBase blockLayout);

    public void setParent(Page parent) {
        this.parent = parent;
    }

    public Page getParent() {
        return parent;
    }

    public void setServiceManager(ServiceLocator serviceManager) {
        this.serviceManager = serviceManager;
    }

    public ServiceLocator getServiceManager() {
        return serviceManager;
    }

    /**
     * Null when no service locator is set; the locator is asked for the Context on every call.
     */
    public Context getContext() {
        return serviceManager != null ? serviceManager.getService(Context.class) : null;
    }

    public ActionPolicy getActionPolicy() {
        return actionPolicy;
    }

    public CardInfoModel getModel() {
        return cardModel;
    }

    /**
     * Sets the model and rebuilds the items from it.
     */
    public void setModel(CardInfoModel model) {
        // Model and items are always replaced together; the old items are not stopped or destroyed
        // here.
        parserItems(model);
    }

    public int getId() {
        // Without a model the id reads 0 and the type reads -1.
        return cardModel != null ? cardModel.getId() : 0;
    }

    @Override
    public int getType() {
        return cardModel != null ? cardModel.getType() : -1;
    }

    /**
     * Builds one item per item model, row by row; the row index is the item's line. Models whose
     * type has no holder class, and items that report themselves hidden, are left out.
     */
    public void parserItems(CardInfoModel model) {
        // The model is stored first because hasHeader and createHeaderItem read cardModel, and
        // createHeaderItem dereferences it.
        cardModel = model;
        // A new list rather than clear(), so a list returned earlier by getItems still holds the
        // old items.
        cardItems = new ArrayList<BaseCardItem>();
        allLine = 0;
        if (model == null) {
            headerItem = null;
            return;
        }
        headerItem = hasHeader() ? createHeaderItem() : null;
        HolderClassRegistry holders = serviceManager != null ? serviceManager.getService(HolderClassRegistry.class) : null;
        List<Row> rows = model.getRows();
        // Without rows or a registry the card ends with no items and allLine 0, though the header
        // may still exist.
        if (rows == null || holders == null) {
            return;
        }
        for (int line = 0; line < rows.size(); line++) {
            Row row = rows.get(line);
            if (row == null || row.getItems() == null) {
                continue;
            }
            for (ItemInfoModel itemModel : row.getItems()) {
                if (itemModel == null) {
                    continue;
                }
                // A null instance (no holder class for the type) is skipped; the cast assumes
                // every instance the registry creates is a BaseCardItem.
                BaseCardItem item = (BaseCardItem) holders.createInstance(itemModel.getType());
                if (item == null) {
                    continue;
                }
                item.setCard(this);
                // Card and line are set before bindModel, so both are in place when the model is
                // bound.
                item.setLine(line);
                item.bindModel(itemModel);
                // Hidden items are built and bound but dropped; their row still counts toward
                // allLine.
                if (!item.isHidden()) {
                    cardItems.add(item);
                }
            }
            // Set only for rows that have an item list, so trailing null rows do not count: rows
            // [r0, null, r2] give 3, and rows [r0, r1, null] give 2.
            allLine = line + 1;
        }
    }

    /**
     * Rebuilds the items from another model while the header keeps its state.
     */
    public void refreshItemsWithoutHeader(CardInfoModel model) {
        // Parsing resets both header and model, so both are saved first and put back afterwards.
        CardTagItem header = headerItem;
        CardInfoModel own = cardModel;
        parserItems(model);
        headerItem = header;
        // The card keeps its earlier model unless it had none, so only the items come from the new
        // model.
        cardModel = own != null ? own : model;
    }

    private CardTagItem createHeaderItem() {
        CardTagItem item = new CardTagItem();
        item.setCard(this);
        ItemInfoModel model = new ItemInfoModel();
        // The header item is bound to a model built here rather than taken from the rows; its
        // height follows the card header's height, or 0 when there is no header.
        model.setType(2006);
        model.setW(-1);
        model.setH(cardModel.getHeader() != null ? cardModel.getHeader().getH() : 0);
        item.bindModel(model);
        return item;
    }

    /**
     * A card shows a header when its model has a title.
     */
    public boolean hasHeader() {
        // An empty title counts as no title, and a card with no model never has a header.
        return cardModel != null && cardModel.getTitle() != null && cardModel.getTitle().length() > 0;
    }

    public CardTagItem getHeaderItem() {
        return headerItem;
    }

    public List<BaseCardItem> getItems() {
        // Never null; without items the shared empty list is returned, and it cannot be modified.
        return cardItems != null ? cardItems : Collections.<BaseCardItem>emptyList();
    }

    public int getItemCount() {
        return getItems().size();
    }

    public BaseCardItem getItem(int index) {
        List<BaseCardItem> items = getItems();
        // Out-of-range indexes, negative ones included, give null instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int getAllLine() {
        return allLine;
    }

    /**
     * The block layout, created on first use and fitted to the current items on every call.
     */
    public RowLayoutBase getBlockLayout() {
        // Created once and kept, so the same layout object is returned each time while its
        // configuration follows the items.
        if (blockLayout == null) {
            blockLayout = createBlockLayout();
        }
        onUpdateBlockLayout(blockLayout);
        return blockLayout;
    }

    /**
     * The scale a focused item grows to: the item's own scale, else the card's, else 1.1.
     */
    public float getItemScale(BaseCardItem item) {
        // A scale of 0 or below means unset. Example: item scale 0 and card scale 1.05 give 1.05;
        // with both unset the result is 1.1.
        if (item != null && item.getModel() != null && item.getModel().getScale() > 0) {
            return item.getModel().getScale();
        }
        if (cardModel != null && cardModel.getScale() > 0) {
            return cardModel.getScale();
        }
        return 1.1f;
    }

    /**
     * A card shows every item unless a subclass decides otherwise.
     */
    public boolean isChildVisible(BaseCardItem item, boolean childVisible) {
        return childVisible;
    }

    @Override
    protected void onStart() {
        // Items are started in list order; hidden items were never added, so they get no lifecycle
        // calls.
        for (BaseCardItem item : getItems()) {
            item.start();
        }
    }

    @Override
    protected void onStop() {
        for (BaseCardItem item : getItems()) {
            item.stop();
        }
    }

    @Override
    protected void onDestroy() {
        for (BaseCardItem item : getItems()) {
            item.destroy();
        }
        // Release runs only after every item has been destroyed.
        onRelease();
    }

    /**
     * Frees what the card holds once it has left the page.
     */
    protected void onRelease() {
    }

    // ---- header: the card is the presenter of its header view; the header item keeps the tabs ----

    /**
     * The theme of the page the card is on, "" for the default theme.
     */
    @Override
    public String getTheme() {
        // The theme comes from the first page model only; a missing page model or theme gives the
        // empty string.
        if (parent != null && !parent.getModels().isEmpty()) {
            PageInfoModel page = parent.getModels().get(0);
            String theme = page != null ? page.getTheme() : null;
            return theme != null ? theme : "";
        }
        return "";
    }

    @Override
    public void setView(CardContract.CardView2 view) {
        // Without a header item the view is ignored.
        if (headerItem != null) {
            headerItem.setView(view);
        }
    }

    /**
     * The card's title tip, shown after the title; null when the model has none.
     */
    @Override
    public IconDrawable getTip() {
        String tips = cardModel != null ? cardModel.getTitle_tips() : null;
        // Needs both a non-empty tip text and a Context; a new IconDrawable is built on every
        // call.
        if (tips == null || tips.length() == 0 || getContext() == null) {
            return null;
        }
        IconDrawable tip = new IconDrawable(getContext());
        tip.setLabel(tips);
        return tip;
    }

    @Override
    public List<String> getTabTitles() {
        return headerItem != null ? headerItem.getTabTitles() : null;
    }

    @Override
    public int getDefaultTabIndex() {
        // Default and current tab index both read the header's selected tab, and both give 0
        // without a header.
        return headerItem != null ? headerItem.getSelectedTab() : 0;
    }

    @Override
    public int getTabIndex() {
        return headerItem != null ? headerItem.getSelectedTab() : 0;
    }

    @Override
    public CardContract.TabActionPolicy getTabActionPolicy() {
        return headerItem != null ? headerItem.getTabActionPolicy() : null;
    }

    /** The card draws no labels of its own in the header. */
    @Override
    public List<String> getLabels() {
        return null;
    }

    @Override
    public int getSelectedLabelIndex() {
        // Without a header this gives -1, unlike the tab getters, which give 0.
        return headerItem != null ? headerItem.getSelectedTab() : -1;
    }

    @Override
    public List<Integer> getLabelCenters() {
        // The card reports no label geometry: empty lists here, and zero width and padding below.
        return Collections.emptyList();
    }

    @Override
    public List<Integer> getLineStarts() {
        return Collections.emptyList();
    }

    @Override
    public List<Integer> getLineEnds() {
        return Collections.emptyList();
    }

    @Override
    public int getMaxLabelWidth() {
        return 0;
    }

    @Override
    public int getLabelPadding() {
        return 0;
    }
}
