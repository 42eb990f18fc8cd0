/*
 * Holds the state of a card's header item: the header view, the tab titles, the selected index and
 * the policy told of tab clicks. The page gives the header its own position before the card's
 * items and binds the header's view to the card rather than to this item. Only setSelectedTab
 * pushes state to the view; the other setters only store.
 */
package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.video.lib.share.uikit2.contract.CardContract;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

import java.util.List;

/**
 * The header of a card: it sits before the card's items and keeps the header's tab state (titles,
 * selected tab, the policy told of tab clicks) and the header view showing it.
 */
public class CardTagItem extends BaseCardItem {
    /**
     * Null until setView is called; setSelectedTab checks it before use.
     */
    private CardContract.CardView2 view;
    private CardContract.TabActionPolicy tabActionPolicy;
    private List<String> tabTitles;
    private int selectedTab;
    private CardInfoModel headerData;

    @Override
    public int getType() {
        return 2006;
    }

    public void setView(CardContract.CardView2 view) {
        this.view = view;
    }

    public void setTabActionPolicy(CardContract.TabActionPolicy policy) {
        this.tabActionPolicy = policy;
    }

    public CardContract.TabActionPolicy getTabActionPolicy() {
        return tabActionPolicy;
    }

    public void setTabTitles(List<String> titles) {
        this.tabTitles = titles;
    }

    public List<String> getTabTitles() {
        return tabTitles;
    }

    /** Selects a tab and shows it on the header view when one is bound. */
    public void setSelectedTab(int index) {
        // The index is stored even when no view is bound, and it is not checked against the number
        // of titles.
        this.selectedTab = index;
        if (view != null) {
            view.setTabFocused(index);
        }
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /** The card model the header shows; the card's own model unless one was set. */
    public CardInfoModel getHeaderData() {
        return headerData != null ? headerData : (getCard() != null ? getCard().getModel() : null);
    }

    public void setHeaderData(CardInfoModel headerData) {
        this.headerData = headerData;
    }
}
