/*
 * A focusable button view driven by a SubscribeItemContract presenter. Binding picks a theme style
 * and resets the label to the unsubscribed state. updateState later switches the title text and
 * the selected flag together. Unbinding recycles the view, and show and hide do nothing.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;

import com.norlelor.cloudui.block.CuteText;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.uikit2.contract.SubscribeItemContract;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;

/**
 * The subscribe button under a subscribable item; its text follows the subscribe state.
 */
public class SubscribeBtnItemView extends UIKitCloudItemView implements ItemLifecycle<SubscribeItemContract.Presenter> {
    /**
     * These are the two values updateState understands; any value other than STATE_SUBSCRIBED is
     * drawn as unsubscribed.
     */
    public static final int STATE_UNSUBSCRIBED = 0;
    public static final int STATE_SUBSCRIBED = 1;

    public SubscribeBtnItemView(Context context) {
        super(context);
        setFocusable(true);
    }

    @Override
    public void onBind(SubscribeItemContract.Presenter presenter) {
        ItemInfoModel model = presenter.getModel();
        if (model != null) {
            // The style name is the prefix followed by the presenter's theme; without a model the
            // view keeps whatever style it already had.
            setStyleByName(StringUtils.append("subscribebtn_theme", presenter.getTheme()));
        }
        // Every bind starts from the unsubscribed state, so the subscribed look appears only after
        // a later updateState call.
        updateState(STATE_UNSUBSCRIBED);
    }

    @Override
    public void onUnbind(SubscribeItemContract.Presenter presenter) {
        recycle();
    }

    @Override
    public void onShow(SubscribeItemContract.Presenter presenter) {
    }

    @Override
    public void onHide(SubscribeItemContract.Presenter presenter) {
    }

    public void updateState(int state) {
        // A template without the ID_TITLE block skips the text change, but it still gets the
        // selected state below.
        CuteText text = getCuteText("ID_TITLE");
        if (text != null) {
            text.setText(state == STATE_SUBSCRIBED ? "已预约" : "预约");
        }
        // The selected flag follows the label, so styles keyed on selection change together with
        // the text; invalidate then redraws the view.
        setSelected(state == STATE_SUBSCRIBED);
        invalidate();
    }
}
