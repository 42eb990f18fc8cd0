/*
 * A settings item whose icon switches to a login corner drawable when the dynamic config enables
 * the login mark and no user is logged in; otherwise it keeps the inherited icon.
 */
package com.norlelor.video.lib.share.uikit2.item;

import android.graphics.drawable.Drawable;

import com.norlelor.cloudui.utils.CuteUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;

public class MyCenterLoginItem extends SettingItem {

    @Override
    public Drawable getIcon() {
        if (ServiceManager.getDynamicProvider().getDynamicResult().enableDisplayLoginMarkForMyCenter() && !ServiceManager
                .getUserProvider().isLogin(AppRuntimeEnv.get().getApplicationContext())) {
            return CuteUtils.getDrawable("share_mycount_login_corner");
        }
        return super.getIcon();
    }
}
