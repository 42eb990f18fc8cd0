/*
 * Backs a settings entry. It keeps the entry's view so that descriptions can be pushed to it, and
 * it decides visibility by item type. Types 232 and 233 depend on login state, type 240 on
 * multi-screen support, and every other type on BaseCardItem's rule. The description and icon
 * default to empty and null.
 */
package com.norlelor.video.lib.share.uikit2.item;

import android.graphics.drawable.Drawable;

import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.multiscreen.MultiScreenSupport;
import com.norlelor.video.lib.share.uikit2.contract.SettingItemContract;
import com.norlelor.video.lib.share.uikit2.view.SettingItemView;

/**
 * Class <code>SettingItem</code> holds the data of a setting entry shown by a {@link SettingItemView}.
 */
public class SettingItem extends BaseCardItem implements SettingItemContract.Presenter {
    /**
     * Null until setSettingView is called; it is the only link from this presenter to its view.
     */
    private SettingItemView settingView;

    @Override
    public void setSettingView(SettingItemView view) {
        settingView = view;
    }

    /**
     * Empty by default; subclasses return a description.
     */
    @Override
    public String getDescription() {
        return "";
    }

    /**
     * The view only shows the text once setSettingView has attached one; before that the call has
     * no effect.
     */
    public void setDescription(String description) {
        if (settingView != null) {
            settingView.setLTDes(description);
        }
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public boolean isHidden() {
        boolean isHidden = false;
        switch (getType()) {
            case 232:
            case 233:
                // For these types the entry is hidden only when the user is logged out and the
                // model disables it when not logged in.
                if (!(ServiceManager.getUserProvider().isLogin(getServiceContext()) || !getModel().isDisableInNoLogin())) {
                    isHidden = true;
                }
                break;
            case 240:
                // This entry is shown only where multi-screen is supported.
                isHidden = !MultiScreenSupport.isSupported();
                break;
            default:
                // Every other type keeps the base class's visibility rule.
                isHidden = super.isHidden();
                break;
        }
        return isHidden;
    }
}
