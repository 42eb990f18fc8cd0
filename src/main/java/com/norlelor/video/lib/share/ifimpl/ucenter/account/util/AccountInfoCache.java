/*
 * Holds one shared UserInfoBean reference, null until the first update; the field is volatile, so
 * a bean set on one thread is seen by readers on another.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.util;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;

/**
 * The account info as last read, for pages that show it before the passport answers again.
 */
public class AccountInfoCache {
    private static final AccountInfoCache sInstance = new AccountInfoCache();
    private volatile UserInfoBean mInfo;

    public static AccountInfoCache getInstance() {
        return sInstance;
    }

    public void update(UserInfoBean info) {
        mInfo = info;
    }

    public UserInfoBean get() {
        return mInfo;
    }
}
