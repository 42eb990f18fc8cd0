package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;

/**
 * Visibility depends on item type: 217 is gated on login only, 221 also on the message-center
 * capability, and every other type falls back to LiveItem.
 */
public class LoginGatedItem extends LiveItem implements com.norlelor.video.lib.share.uikit2.contract.LoginGatedItemContract.Model {
    @Override
    public int getType() {
        return this.model.getType();
    }

    @Override
    public boolean isHidden() {
        ItemInfoModel itemInfo = getModel();
        // A missing model defers to the parent's rule instead of reading a type.
        if (itemInfo == null) {
            return super.isHidden();
        }
        int type = itemInfo.getType();
        if (type == 217) {
            // hidden when logged out and the item requires login
            return !(ServiceManager.getAccountManager().isLogin(getServiceContext()) || !getModel().isDisableInNoLogin());
        }
        if (type != 221) {
            return super.isHidden();
        }
        // message center item: needs the feature enabled and, if it requires login, a logged-in user
        return !AppCapabilityManager.getInstance().getConfig().isOpenMessageCenter() || !(ServiceManager.getAccountManager().isLogin(getServiceContext()) || !getModel().isDisableInNoLogin());
    }
}
