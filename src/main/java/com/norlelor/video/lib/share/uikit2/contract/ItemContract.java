/*
 * Base contract for every item presenter: the view reads the item model, the parent's title and
 * key, the text and the theme from it. View is an empty marker.
 */
package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;

/**
 * What an item view reads from the item it is bound to.
 */
public interface ItemContract {

    interface Presenter {
        ItemInfoModel getModel();

        String getParentTitle();

        String getParentKey();

        String getText();

        /** The theme suffix of the page the item is on ("" for the default theme). */
        String getTheme();
    }

    interface View {
    }
}
