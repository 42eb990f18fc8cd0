/*
 * Fills the item view from its presenter's model on bind and recycles it on unbind; showing and
 * hiding change nothing.
 */
package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;

import com.norlelor.video.lib.share.uikit2.contract.HomeItemContract;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.view.ItemLifecycle;
import com.norlelor.video.lib.share.uikit2.view.UIKitCloudItemView;

/**
 * View of the carousel channel item: its channel's texts and picture.
 */
public class NCarouselView extends UIKitCloudItemView implements ItemLifecycle<HomeItemContract.Presenter> {

    public NCarouselView(Context context) {
        super(context);
        // Focusable so the remote can select the item.
        setFocusable(true);
    }

    @Override
    public void onBind(HomeItemContract.Presenter presenter) {
        // With no presenter or no model, the view keeps what it showed.
        ItemInfoModel model = presenter != null ? presenter.getModel() : null;
        if (model != null) {
            updateUI(model);
            // The presenter's text also becomes the accessibility description.
            setContentDescription(presenter.getText());
        }
    }

    @Override
    public void onUnbind(HomeItemContract.Presenter presenter) {
        recycle();
    }

    @Override
    public void onShow(HomeItemContract.Presenter presenter) {
    }

    @Override
    public void onHide(HomeItemContract.Presenter presenter) {
    }
}
