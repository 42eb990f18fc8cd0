/*
 * Adds a subscribe button to LiveItem: binding a button view resets it to the unsubscribed state,
 * and subscribe sends the item's qipuId and data to the action router.
 */
package com.norlelor.video.lib.share.uikit2.item;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.contract.SubscribeItemContract;

/**
 * A subscribable item: a standard item with a subscribe button.
 */
public class SubscribeItemData extends LiveItem implements SubscribeItemContract.Presenter {
    private static final int STATE_UNSUBSCRIBED = 0;

    @Override
    public int getType() {
        return 2007;
    }

    @Override
    public void setView(SubscribeItemContract.ButtonView view) {
        // This class keeps no subscription state, so every bind shows state 0.
        if (view != null) {
            view.updateBtn(STATE_UNSUBSCRIBED);
        }
    }

    /**
     * Asks the action router to subscribe to the item's video (subscribe type 0).
     */
    @Override
    public void subscribe(CharSequence title, Context context) {
        JSONObject data = getModel() != null ? getModel().getData() : null;
        String qpId = data != null ? data.getString("qipuId") : null;
        // No data, or data without qipuId, means no request is sent.
        if (qpId == null) {
            return;
        }
        // The whole data object travels with the subscribe action, not only the id.
        ServiceManager.getActionRouter().launch(context,
                ActionFactory.createSubscribeAction(qpId, String.valueOf(STATE_UNSUBSCRIBED)), data, null);
    }
}
