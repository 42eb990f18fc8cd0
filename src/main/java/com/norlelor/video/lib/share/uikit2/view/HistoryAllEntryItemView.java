/*
 * Binds the history entry item. On bind it requests the model's style for the presenter's theme,
 * applies the name built by appending "_theme" and then the theme to that style, fills the view
 * from the model and uses its title text as the content description. Showing refreshes the view
 * from the model again, and unbinding recycles it.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.uikit2.contract.ItemContract;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.utils.UIStyleManager;

/**
 * The "all history" entry at the end of the record card.
 */
public class HistoryAllEntryItemView extends UIKitCloudItemView implements ItemLifecycle<ItemContract.Presenter> {

    public HistoryAllEntryItemView(Context context) {
        super(context);
        setFocusable(true);
    }

    @Override
    public void onBind(ItemContract.Presenter presenter) {
        ItemInfoModel model = presenter.getModel();
        // A null model skips the whole bind, including the content description.
        if (model != null) {
            UIStyleManager.getInstance().loadUIStyleIfNeeded(model.getStyle(), presenter.getTheme());
            setStyleByName(StringUtils.append(StringUtils.append(model.getStyle(), "_theme"), presenter.getTheme()));
            updateUI(model);
            setContentDescription(model.getCuteShowValue("ID_TITLE", "text"));
        }
    }

    @Override
    public void onUnbind(ItemContract.Presenter presenter) {
        recycle();
    }

    @Override
    public void onShow(ItemContract.Presenter presenter) {
        updateUI(presenter.getModel());
    }

    @Override
    public void onHide(ItemContract.Presenter presenter) {
    }
}
