/*
 * Contract for a settings entry: the presenter is given its SettingItemView and supplies the
 * description text and icon drawable. View is an empty marker.
 */
package com.norlelor.video.lib.share.uikit2.contract;

import android.graphics.drawable.Drawable;

import com.norlelor.video.lib.share.uikit2.view.SettingItemView;

/**
 * A settings entry: icon and description, and the view it updates.
 */
public interface SettingItemContract {

    interface Presenter extends ItemContract.Presenter {
        void setSettingView(SettingItemView view);

        String getDescription();

        Drawable getIcon();
    }

    interface View {
    }
}
