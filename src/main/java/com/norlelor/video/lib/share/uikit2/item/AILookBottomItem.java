/*
 * Routes a click on this item to the action router, passing the item's action and data and the
 * clicked view's context; without a model or an action, the click does nothing.
 */
package com.norlelor.video.lib.share.uikit2.item;

import android.view.View;

import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.uikit2.contract.AILookButtonContract;

/**
 * A button under the AI-watch card: a click runs the item's action.
 */
public class AILookBottomItem extends BaseCardItem implements AILookButtonContract.Presenter {

    @Override
    public void onClick(View view) {
        if (getModel() != null && getModel().getAction() != null) {
            ServiceManager.getActionRouter().launch(view.getContext(), getModel().getAction(), getModel().getData(), null);
        }
    }
}
