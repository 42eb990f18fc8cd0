/*
 * Card item that answers account queries for the login card. Each call fetches the account manager
 * or dynamic provider from ServiceManager again, so nothing is cached. It reports a fixed type
 * code and a width of -1.
 */
package com.norlelor.video.app.epg.uikit.item;

import com.norlelor.video.app.epg.uikit.account.UserInfo;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.util.AccountNameUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;

public class LoginItem extends BaseCardItem implements UserInfo.AccountInfo {

    @Override
    public int getType() {
        return 2010;
    }

    @Override
    public int getWidth() {
        return -1;
    }

    @Override
    public String getButtonBelowText() {
        IDynamicResult result = ServiceManager.getDynamicProvider().getDynamicResult();
        // Falls back to an empty string when the provider has no dynamic result.
        return (result != null) ? result.getLoginButtonBelowText() : "";
    }

    @Override
    public String getUserKey() {
        // Outside Taiwan builds, a non-empty nickname gives "NOVA_" plus the formatted nickname.
        // An empty nickname falls back to "NOVA_" plus the raw account.
        String nickname = ServiceManager.getAccountManager().getNickname();
        // Taiwan builds use the plain account; others get a prefixed key
        return AppCapabilityManager.getInstance().getConfig().isOttTaiwanVersion() ?
                ServiceManager.getAccountManager().getUserAccount() : !StringUtils.isEmpty(nickname) ?
                "NOVA_" + AccountNameUtils.formatName(nickname) : "NOVA_" + ServiceManager.getAccountManager().getUserAccount();
    }

    @Override
    public String getUserId() {
        return ServiceManager.getAccountManager().getUserId();
    }

    @Override
    public boolean isLoggedIn() {
        return ServiceManager.getAccountManager().isLoggedIn(AppRuntimeEnv.get().getApplicationContext());
    }

    @Override
    public boolean isVip() {
        // Either a regular or a special VIP counts as VIP.
        return ServiceManager.getAccountManager().isVip() || ServiceManager.getAccountManager().isSpecialVip();
    }

}
