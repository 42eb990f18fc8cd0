/*
 * Cloud item view for the daily news card, driven by the item lifecycle. onBind draws the model
 * and sets the spoken description from the presenter text. onShow may replace that description
 * with the first daily label, and onUnbind recycles the view. When onShow follows onBind and
 * labels exist, the label text is the description that stays.
 */
package com.norlelor.video.app.epg.uikit.view.dailynews;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.DailyLabelModel;
import com.norlelor.video.lib.share.uikit2.contract.DailyNewsContract;
import com.norlelor.video.lib.share.uikit2.contract.HomeItemContract;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.view.ItemLifecycle;
import com.norlelor.video.lib.share.uikit2.view.UIKitCloudItemView;

import java.util.List;

/**
 * The daily news item: the item's own texts and picture; when its presenter has today's labels,
 * the first label is read out as the item's description.
 */
public class DailyNewsItemView extends UIKitCloudItemView implements ItemLifecycle<HomeItemContract.Presenter> {

    public DailyNewsItemView(Context context) {
        super(context);
        // Focusable, so the remote's focus can land on the card.
        setFocusable(true);
    }

    @Override
    public void onBind(HomeItemContract.Presenter presenter) {
        ItemInfoModel model = presenter != null ? presenter.getModel() : null;
        // A missing presenter or model leaves the view as it was; nothing is drawn or described.
        if (model == null) {
            return;
        }
        updateUI(model);
        setContentDescription(presenter.getText());
    }

    @Override
    public void onUnbind(HomeItemContract.Presenter presenter) {
        recycle();
    }

    @Override
    public void onShow(HomeItemContract.Presenter presenter) {
        if (presenter instanceof DailyNewsContract.Presenter) {
            List<DailyLabelModel> labels = ((DailyNewsContract.Presenter) presenter).getDailyLabels();
            if (!ListUtils.isEmpty(labels)) {
                // String.valueOf gives the label's toString, or "null" if the first entry is null.
                setContentDescription(String.valueOf(labels.get(0)));
            }
        }
    }

    @Override
    public void onHide(HomeItemContract.Presenter presenter) {
    }
}
