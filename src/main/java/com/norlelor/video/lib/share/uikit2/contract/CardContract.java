/*
 * Contracts between a card and its header view. CardPresenter supplies the model, theme, tip, tabs
 * and label layout. CardView2 lets the presenter move or clear tab focus, and TabActionPolicy
 * receives tab clicks and selections by index.
 */
package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.view.IconDrawable;

import java.util.List;

/**
 * What the header of a card reads from the card: title style, tip, tab titles and labels.
 */
public interface CardContract {

    interface CardPresenter {
        CardInfoModel getModel();

        String getTheme();

        void setView(CardView2 view);

        IconDrawable getTip();

        List<String> getTabTitles();

        int getDefaultTabIndex();

        int getTabIndex();

        TabActionPolicy getTabActionPolicy();

        List<String> getLabels();

        int getSelectedLabelIndex();

        List<Integer> getLabelCenters();

        List<Integer> getLineStarts();

        List<Integer> getLineEnds();

        int getMaxLabelWidth();

        int getLabelPadding();
    }

    /**
     * Passed to the presenter through setView, which lets the presenter change tab focus on the
     * header view.
     */
    interface CardView2 {
        void setTabFocused(int index);

        void clearTabFocus();
    }

    interface TabActionPolicy {
        void onTabClicked(int index);

        void onTabSelected(int index);
    }
}
