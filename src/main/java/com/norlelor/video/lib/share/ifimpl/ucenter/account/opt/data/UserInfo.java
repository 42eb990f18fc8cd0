/*
 * Holds two immutable integer flags, login and VIP, set once by the constructor and only read
 * afterwards.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.data;

/**
 * The login and VIP state written for other apps, 1 or 0 each.
 */
public class UserInfo {
    private int isLogin;
    private int isVip;

    public UserInfo(int isLogin, int isVip) {
        this.isLogin = isLogin;
        this.isVip = isVip;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public int getIsVip() {
        return isVip;
    }
}
