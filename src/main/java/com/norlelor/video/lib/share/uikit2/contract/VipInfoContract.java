/*
 * Contract for the user-centre vip item: the presenter fills a VipInfoItemView on bind, refreshes
 * it through updateView and handles a click by position.
 */
package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.video.lib.share.uikit2.view.widget.userinfo.VipInfoItemView;

/**
 * The user-centre vip item: it fills its view and handles a click on one of its parts.
 */
public interface VipInfoContract {

    interface Presenter extends ItemContract.Presenter {
        void bindView(VipInfoItemView view);

        void updateView(VipInfoItemView view);

        void onItemClick(int position);
    }

    interface View {
    }
}
