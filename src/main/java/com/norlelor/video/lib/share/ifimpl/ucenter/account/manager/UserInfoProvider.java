/*
 * Answers user questions for web pages and cards by forwarding to GalaAccountProvider. It also
 * keeps the user or VIP JSON that a page hands back through the same provider, so the login
 * listeners are told and later reads see the new values.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.store.AccountApiFactory;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.AccountApi;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IUserInfoProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The user as web pages and cards see it: the account's values, and the user and VIP answers that
 * pages hand back.
 */
public class UserInfoProvider extends IUserInfoProvider.Wrapper {
    private static final UserInfoProvider sInstance = new UserInfoProvider();
    private final GalaAccountProvider mAccount = GalaAccountProvider.getInstance();

    public static UserInfoProvider getInstance() {
        return sInstance;
    }

    private UserInfoProvider() {
    }

    @Override
    public String getCookie() {
        return mAccount.getCookie();
    }

    @Override
    public String getUid() {
        return mAccount.getUid();
    }

    @Override
    public String getUserAccount() {
        return mAccount.getUserAccount();
    }

    @Override
    public UserInfoBean getUserInfo() {
        return mAccount.getUserInfo();
    }

    @Override
    public String getUserName() {
        return mAccount.getAccountName();
    }

    @Override
    public int getUserType() {
        // The enum's ordinal is sent, so reordering UserType changes what callers receive.
        return mAccount.getUserType().ordinal();
    }

    @Override
    public String getVipDate() {
        long time = getVipTime();
        // A deadline of 0 or less gives an empty string; otherwise the day is formatted in the
        // device's default time zone.
        return time <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    @Override
    public long getVipTime() {
        return mAccount.getVipInfo().getDeadline();
    }

    @Override
    public String getVipUsers() {
        return mAccount.getVipJson();
    }

    /** A tennis VIP (types 7 and 8). */
    @Override
    public boolean isLitchi() {
        return mAccount.isSpecialVip();
    }

    @Override
    public boolean isNewUser(Context context) {
        // The context is unused; the answer comes from the app capability's user info.
        return AppCapabilityManager.getInstance().getUserInfo().isNewUser();
    }

    @Override
    public boolean isVip() {
        return mAccount.isVip();
    }

    @Override
    public boolean isLogin(Context context) {
        return mAccount.isLogin(context);
    }

    /** Keeps the user a page handed back ({"uid","authcookie","nickname","phone","account"}). */
    @Override
    public void putUserInfo(String json) {
        // When parsing yields no object, nothing is kept. Absent keys become null fields, which
        // the store keeps as empty strings, and the user name is never set from the JSON.
        JSONObject jo = JSON.parseObject(json);
        if (jo == null) {
            return;
        }
        UserInfoBean user = new UserInfoBean();
        user.setUid(jo.getString("uid"));
        user.setAuthCookie(jo.getString("authcookie"));
        user.setNickName(jo.getString("nickname"));
        user.setPhone(jo.getString("phone"));
        user.setAccount(jo.getString("account"));
        // An empty nickname here makes the account provider fetch the passport's user info before
        // it tells the listeners.
        mAccount.saveUserInfo(user);
    }

    /** Keeps the VIP answer a page handed back, in the passport's form. */
    @Override
    public void putVipInfo(String json) {
        mAccount.saveVipInfo(json);
    }

    @Override
    public AccountApi getAccountApi() {
        return AccountApiFactory.createAccountApi();
    }
}
